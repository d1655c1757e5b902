/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.gamestate;

import java.util.List;
import java.util.function.Predicate;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.team.Team;

/**
 * The objects of one team.
 */
public class TeamData {

    private final GameState gameState;
    private final Team team;

    public TeamData(GameState gameState, Team team) {
        this.gameState = gameState;
        this.team = team;
    }

    public Team team() {
        return team;
    }

    public <T> List<T> get(Class<T> type) {
        return gameState.world().get(type, found -> found instanceof GameObject && team.equals(((GameObject) found).getTeam()));
    }

    public <T> List<T> get(Class<T> type, Predicate<? super T> filter) {
        List<T> found = get(type);
        found.removeIf(filter.negate());
        return found;
    }
}
