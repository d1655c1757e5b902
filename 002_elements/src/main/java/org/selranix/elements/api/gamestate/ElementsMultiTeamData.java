/*
 * Holds team data for the list of teams given to the MultiTeamData superclass. Air and earth
 * queries delegate to the inherited get by class, and each has an overload that takes a predicate
 * filter.
 */
package org.selranix.elements.api.gamestate;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import org.selranix.api.gamestate.GameState;
import org.selranix.api.gamestate.MultiTeamData;
import org.selranix.api.team.Team;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;

public class ElementsMultiTeamData extends MultiTeamData<ElementsTeamData> {
	public ElementsMultiTeamData(ElementsGameState gameState, List<Team> teams) {
		super(gameState, teams);
	}

	@Override
	protected ElementsTeamData createTeamData(GameState gameState, Team team) {
		// The cast throws ClassCastException if it is handed a GameState that is not an
		// ElementsGameState.
		return new ElementsTeamData((ElementsGameState) gameState, team);
	}

	public Collection<Air> airs() {
		return get(Air.class);
	}

	public Collection<Earth> earths() {
		return get(Earth.class);
	}

	public Collection<Earth> earths(Predicate<Earth> filter) {
		return get(Earth.class, filter);
	}

	public Collection<Air> airs(Predicate<Air> filter) {
		return get(Air.class, filter);
	}
}
