/*
 * Reusable predicates for filtering game objects. The crystal pair applies only to Earth. The
 * generic factory methods return a new predicate typed to the caller's subtype, so they combine
 * with or and negate without casts.
 */
package org.selranix.elements.api;

import java.util.function.Predicate;

import org.selranix.api.attribute.Positionable;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Earth;

public interface ElementsFilters {
	
	public static final Predicate<Earth> HAS_CRYSTAL = e -> e.hasCrystal();
	public static final Predicate<Earth> NO_CRYSTAL = HAS_CRYSTAL.negate();
	
	public static <T extends Elemental> Predicate<T> hasWater() {
		return e -> e.hasWater();
	}

	public static <T extends Elemental> Predicate<T> hasFire() {
		return e -> e.hasFire();
	}
	
	public static <T extends Elemental> Predicate<T> hasAttribute() {
		// The explicit type argument fixes T on the first predicate so that or() accepts the
		// second one for the same T.
		return ElementsFilters.<T>hasFire().or(hasWater());
	}
		
	public static <T extends Elemental> Predicate<T> noAttribute() {
		return ElementsFilters.<T>hasAttribute().negate();
	}
	
	public static <T extends Positionable> Predicate<T> adjacentTo(final Class<? extends Positionable> gameObjectClass) {
		// Matches an object when at least one adjacent entity returns a non-empty result from
		// get(gameObjectClass).
		return p -> p.isAdjacentTo(entity -> !entity.get(gameObjectClass).isEmpty());
	}

}
