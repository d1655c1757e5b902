/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.score;

public interface ScoreTracker {

    Scoreboard getScoreboard();
}
