/*
 * Adds up the wall-clock length of every turn and prints the total once the game ends. Each turn's
 * length is measured from turnStarted to turnComplete, so turnStarted must run before each
 * turnComplete. If it does not, the stored start time of zero produces a huge delta.
 */
package org.selranix.elements.listener;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;

import org.selranix.api.gamestate.GameState;
import org.selranix.api.team.Team;
import org.selranix.game.turn.Turn;
import org.selranix.listener.DefaultGameListener;

public class TurnTimerListener extends DefaultGameListener {

    private final PrintWriter out;
    private long gameTime = 0;

    private long time = 0;

    public TurnTimerListener(OutputStream out) {
        // The writer is created without auto-flush, which is why gameFinished flushes it
        // explicitly.
        this.out = new PrintWriter(out);
    }

    public void turnStarted(GameState gameState) {
        time = System.currentTimeMillis();
    }

    @Override
    public void turnComplete(Turn currentTurn, List<Team> teams, GameState gameState) {
        long deltaTimeMS = System.currentTimeMillis() - time;
        gameTime += deltaTimeMS;
    }

    @Override
    public void gameFinished(GameState gameState) {
        // For example, a total of 12345 ms prints "Game time: 12.3450 seconds".
        out.println(String.format("Game time: %3.4f seconds", gameTime / 1000.0 ));
        out.flush();
    }
}
