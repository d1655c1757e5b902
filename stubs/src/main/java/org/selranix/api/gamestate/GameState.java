/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.gamestate;

import java.util.List;

import org.selranix.api.attribute.World;
import org.selranix.api.team.Team;
import org.selranix.game.score.Score;

/**
 * A view of the match: the world, the teams and this state's own team.
 */
public interface GameState {

    World world();

    List<Team> getTeams();

    TeamData team(Team team);

    TeamData my();

    MultiTeamData<? extends TeamData> rivals();

    TeamData leadingRival();

    Score getScore(Team team);
}
