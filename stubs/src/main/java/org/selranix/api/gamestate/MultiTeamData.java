/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.gamestate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.selranix.api.team.Team;

/**
 * The objects of several teams.
 */
public abstract class MultiTeamData<TD extends TeamData> {

    private final GameState gameState;
    private final List<TD> teamData = new ArrayList<>();

    public MultiTeamData(GameState gameState, List<Team> teams) {
        this.gameState = gameState;
        for (Team team : teams) {
            teamData.add(createTeamData(gameState, team));
        }
    }

    protected abstract TD createTeamData(GameState gameState, Team team);

    public <T> List<T> get(Class<T> type) {
        List<T> found = new ArrayList<>();
        teamData.forEach(data -> found.addAll(data.get(type)));
        return found;
    }

    public <T> List<T> get(Class<T> type, Predicate<? super T> filter) {
        List<T> found = get(type);
        found.removeIf(filter.negate());
        return found;
    }

    /**
     * @return the team with the highest score (the first of equals), or null when there is none
     */
    public TD leading() {
        TD leading = null;
        for (TD data : teamData) {
            if (leading == null || gameState.getScore(data.team()).compareTo(gameState.getScore(leading.team())) > 0) {
                leading = data;
            }
        }
        return leading;
    }
}
