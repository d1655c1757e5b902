/*
 * Gathers Class tokens for the element kinds, structures, tiles and shared attribute interfaces in
 * one place, so callers can pass them where a type token is expected. Examples are the class
 * argument of ElementsFilters.adjacentTo or a typed world lookup such as get(Base.class,
 * predicate). Each constant is simply the class literal of the type it names.
 */
package org.selranix.elements.api;

import org.selranix.api.attribute.Damageable;
import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Positionable;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gameobject.structure.Mountain;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.tile.Grass;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Mud;
import org.selranix.elements.api.tile.Water;

public interface Elements {
	
	public static final Class<Earth> EARTH = Earth.class;
	public static final Class<Air> AIR = Air.class;
	public static final Class<Elemental> ELEMENTAL = Elemental.class;
	/**
	 * GAME_OBJECT is the common parent class that Elemental and Structure both extend.
	 */
	public static final Class<GameObject> GAME_OBJECT = GameObject.class;
	
	// Structure 
	
	public static final Class<Base> BASE = Base.class;
	public static final Class<Tree> TREE = Tree.class;
	public static final Class<Mountain> MOUNTAIN = Mountain.class;
	public static final Class<Crystal> CRYSTAL = Crystal.class;
	
	// Tile
	
	public static final Class<Lava> LAVA = Lava.class;
	public static final Class<Water> WATER = Water.class;
	public static final Class<Grass> GRASS = Grass.class;
	public static final Class<Mud> MUD = Mud.class;
	
	// Interfaces
	
	public static final Class<Positionable> POSITIONABLE = Positionable.class;
	/**
	 * POSITIONABLE and DAMAGEABLE name interfaces rather than concrete classes; because Elemental
	 * implements Damageable, DAMAGEABLE covers every elemental.
	 */
	public static final Class<Damageable> DAMAGEABLE = Damageable.class;
	
	

}
