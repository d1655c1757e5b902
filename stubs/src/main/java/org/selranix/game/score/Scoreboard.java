/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.score;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.selranix.api.team.Team;

/**
 * The teams' scores, in the order they were added.
 */
public class Scoreboard {

    private final List<Map.Entry<Team, Score>> scores = new ArrayList<>();

    public void addScore(Team team, Score score) {
        scores.add(Map.entry(team, score));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        scores.forEach(entry -> text.append(entry.getKey().getName()).append(": ").append(entry.getValue()).append(System.lineSeparator()));
        return text.toString();
    }
}
