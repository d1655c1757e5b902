package org.selranix.elements.api.gamestate;

import java.util.List;

import org.selranix.api.attribute.World;
import org.selranix.api.team.Team;
import org.selranix.game.score.ScoreTracker;
import org.selranix.game.score.Scoreboard;

/**
 * A game state with no team of its own, given just a list of teams. It
 * provides the scores of every team.
 * 
 */
public class ElementsHiddenGameState extends ElementsGameState implements ScoreTracker {
	/**
	 * Uses Team.NEUTRAL as its own team, so my() and rivals() are relative to the neutral team.
	 */
	public ElementsHiddenGameState(World world, List<Team> teams) {
		super(world, teams, Team.NEUTRAL);
	}

	public Scoreboard getScoreboard() {
		Scoreboard scoreboard = new Scoreboard();

		// Adds one entry per listed team, in list order.
		for (Team team : getTeams()) {
			scoreboard.addScore(team, getScore(team));
		}

		return scoreboard;
	}
}
