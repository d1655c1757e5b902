/*
 * Tests the launcher by calling run with its output streams redirected into byte buffers. One test
 * plays a short headless match and checks the printed timing line and scoreboard; the other checks
 * the usage-error status and messages. The original streams and the default configuration are
 * restored after each test.
 */
package org.selranix.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ElementsLauncherTest {

    /**
     * The real streams, saved when the test instance is created so restore can put them back.
     */
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final ByteArrayOutputStream errors = new ByteArrayOutputStream();

    /**
     * Redirects both streams before each run; the buffers are not cleared between calls, so output
     * from several launches in one test accumulates.
     */
    private int launch(String... args) throws Exception {
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(errors, true, StandardCharsets.UTF_8));
        return ElementsLauncher.run(args);
    }

    @AfterEach
    void restore() {
        System.setOut(out);
        System.setErr(err);
        // run installs a global configuration, so the default is put back for the tests that
        // follow.
        Matches.useConfiguration(new java.util.Properties());
    }

    @Test
    void playsAHeadlessMatchAndPrintsTheScoreboard() throws Exception {
        assertEquals(0, launch("--headless", "--turns", "5", "org.selranix.elements.ai.BruteForceEarths", "org.selranix.elements.ai.jake.JakeAI"));
        String text = printed.toString(StandardCharsets.UTF_8);
        // The timing line comes first, then one line per AI, each with two bracketed numbers.
        assertTrue(text.matches("(?s)Game time: .* seconds\\R02 Brutus: \\[\\d+, \\d+\\]\\R04 Defense: \\[\\d+, \\d+\\]\\R"), text);
    }

    @Test
    void aMissingUnknownOrWrongAIIsAnError() throws Exception {
        assertEquals(2, launch("--headless", "no.such.AI"));
        assertEquals(2, launch("--headless", "java.lang.String"));
        assertEquals(2, launch("--headless"));
        // Three lines in all: the unknown class, String not being an ElementsAI, and the hint
        // printed when no AI is named.
        assertEquals(3, errors.toString(StandardCharsets.UTF_8).lines().count());
        assertTrue(errors.toString(StandardCharsets.UTF_8).startsWith("Unknown AI class: no.such.AI"));
    }
}
