/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.listener;

import java.util.List;

import org.selranix.api.gamestate.GameState;
import org.selranix.api.team.Team;
import org.selranix.game.turn.Turn;

/**
 * Does nothing; extend it to hear only some events.
 */
public class DefaultGameListener implements GameListener {

    @Override
    public void gameStarted(GameState gameState, int numberOfTurns) {
    }

    @Override
    public void turnStarted(GameState gameState) {
    }

    @Override
    public void turnComplete(Turn currentTurn, List<Team> teams, GameState gameState) {
    }

    @Override
    public void gameFinished(GameState gameState) {
    }
}
