/*
 * Wraps one team within an ElementsGameState and adds typed lookups for its base, earths and airs.
 * Each lookup delegates to the inherited get by class, and some take a predicate filter.
 */
package org.selranix.elements.api.gamestate;

import java.util.Collection;
import java.util.function.Predicate;

import org.selranix.api.gamestate.TeamData;
import org.selranix.api.team.Team;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;

public class ElementsTeamData extends TeamData {
	public ElementsTeamData(ElementsGameState gameState, Team team) {
		super(gameState, team);
	}

	public Base base() {
		// Keeps only the bases whose team equals this team and returns the first one; if none
		// match, next() throws NoSuchElementException.
		return get(Base.class, base -> base.getTeam().equals(team())).iterator().next();
	}

	public Collection<Earth> earths() {
		return get(Earth.class);
	}

	public Collection<Air> airs() {
		return get(Air.class);
	}

	public Collection<Earth> earths(Predicate<Earth> filter) {
		return get(Earth.class, filter);
	}

	public Collection<Air> airs(Predicate<Air> filter) {
		return get(Air.class, filter);
	}
}
