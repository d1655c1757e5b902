/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.listener;

import java.util.List;

import org.selranix.api.gamestate.GameState;
import org.selranix.api.team.Team;
import org.selranix.game.turn.Turn;

/**
 * Told of a match's progress; the state given is the match's internal one.
 */
public interface GameListener {

    void gameStarted(GameState gameState, int numberOfTurns);

    void turnStarted(GameState gameState);

    void turnComplete(Turn currentTurn, List<Team> teams, GameState gameState);

    void gameFinished(GameState gameState);
}
