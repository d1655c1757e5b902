/*
 * Tests that a TurnTimerListener writing to a byte stream prints one line after a three-turn match
 * between two idle Scripted AIs. The line gives "Game time: ", seconds with four decimals, "
 * seconds" and a line break.
 */
package org.selranix.elements.listener;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selranix.elements.Matches.world;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;
import org.selranix.elements.Matches;
import org.selranix.elements.Matches.Scripted;
import org.selranix.elements.game.ElementsGame;

class TurnTimerListenerTest {

    @Test
    void printsTheGameTimeWhenTheMatchEnds() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ElementsGame game = Matches.game(world("B..C", "...b"), new Scripted(s -> {}), new Scripted(s -> {}));
        game.addGameListener(new TurnTimerListener(out));
        game.run(3);
        // The written text is passed as the failure message, so a mismatch shows what was printed.
        assertTrue(out.toString().matches("Game time: \\d+\\.\\d{4} seconds\\R"), out.toString());
    }
}
