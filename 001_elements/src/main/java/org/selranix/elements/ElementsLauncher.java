/*
 * Runs one match from the command line. Options and AI class names are read in order, and the game
 * configuration is installed globally from the given properties. The map JSON is then parsed into
 * a world, and the factory builds an ElementsGame with one Competitor per AI. A turn timer and the
 * renderer's listener are attached before the game runs on the calling thread, while the optional
 * window is created on the Swing event thread. Afterwards the score tracker's scoreboard is
 * printed; run returns 0 on success and 2 on a usage error, and main exits only for the latter.
 */
package org.selranix.elements;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.json.JSONObject;
import org.selranix.api.attribute.World;
import org.selranix.api.team.Team;
import org.selranix.competitor.Competitor;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.game.ElementsGame;
import org.selranix.elements.game.ElementsGameConfiguration;
import org.selranix.elements.game.ElementsGameFactory;
import org.selranix.elements.listener.TurnTimerListener;
import org.selranix.elements.renderer.ElementsGameRenderer;
import org.selranix.game.GameConfiguration;
import org.selranix.game.score.ScoreTracker;
import org.selranix.launcher.ui.WorldRendererWindow;
import org.selranix.parser.TeamGameStateParser;

/**
 * Does the host's part: plays a match of the named AIs on a map, shows it in a window unless
 * headless, and prints the final scoreboard.
 *
 * Usage: ElementsLauncher [--turns N] [--map FILE] [--config FILE] [--headless] AI_CLASS AI_CLASS...
 */
public class ElementsLauncher {

    /**
     * Classpath resource read when no --map is given.
     */
    private static final String DEFAULT_MAP = "/maps/crossing.json";

    public static void main(String[] args) throws IOException {
        // A nonzero status ends the process with that code; on 0 main simply returns, which leaves
        // an open Swing window running, and tests call run directly so no exit happens there.
        int status = run(args);
        if (status != 0) {
            System.exit(status);
        }
    }

    static int run(String[] args) throws IOException {
        int turns = 150;
        String map = null;
        Properties properties = new Properties();
        boolean headless = false;
        List<Competitor> competitors = new ArrayList<>();
        // Each option reads its value with ++i, so a flag given last has no value and throws
        // ArrayIndexOutOfBoundsException; a non-number after --turns makes parseInt throw
        // NumberFormatException.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--turns")) {
                turns = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--map")) {
                map = args[++i];
            } else if (args[i].equals("--config")) {
                // --config may be given several times; every file loads into the same Properties,
                // so a key in a later file replaces the same key from an earlier one.
                try (InputStream in = new FileInputStream(args[++i])) {
                    properties.load(in);
                }
            } else if (args[i].equals("--headless")) {
                headless = true;
            } else {
                // Any other argument is taken as an AI class name; the first that cannot be made
                // ends the run with status 2 before any map is read, after createAI has printed
                // the reason.
                ElementsAI ai = createAI(args[i]);
                if (ai == null) {
                    return 2;
                }
                competitors.add(new Competitor(ai));
            }
        }
        if (competitors.isEmpty()) {
            System.err.println("Name the AI classes to play, for example org.selranix.elements.ai.BruteForceEarths");
            return 2;
        }

        // Installed before the map is parsed and the game is built, so the whole match runs under
        // these settings; with no --config every key takes its default.
        GameConfiguration.setInstance(new ElementsGameConfiguration(properties));
        // Both sources are decoded as UTF-8, since Files.readString uses UTF-8 as well.
        String json = map == null ? new String(ElementsLauncher.class.getResourceAsStream(DEFAULT_MAP).readAllBytes(), StandardCharsets.UTF_8)
                : Files.readString(Paths.get(map));
        World world = new TeamGameStateParser(Team.NEUTRAL, ElementsGameState.class, new ElementsContext())
                .parse(new JSONObject(json)).world();

        ElementsGame game = new ElementsGameFactory().create(world, competitors.toArray(new Competitor[0]));
        game.addGameListener(new TurnTimerListener(System.out));
        ElementsGameRenderer renderer = new ElementsGameRenderer();
        // The renderer listens even in headless mode; only the window that displays it is skipped.
        game.addGameListener(renderer.getGameListener());
        if (!headless) {
            // The window is built on the Swing event thread while game.run below plays on this
            // thread, so the display follows the match as the listener is called.
            SwingUtilities.invokeLater(() -> new WorldRendererWindow("Elements", renderer).setVisible(true));
        }
        game.run(turns);
        System.out.print(((ScoreTracker) game.getState()).getScoreboard());
        return 0;
    }

    /**
     * Builds the AI through the class's no-argument constructor and returns null after one line on
     * standard error when the class is missing, is not an ElementsAI, or cannot be constructed.
     * ClassNotFoundException is caught first because it is also a ReflectiveOperationException.
     */
    private static ElementsAI createAI(String className) {
        try {
            Object ai = Class.forName(className).getDeclaredConstructor().newInstance();
            if (ai instanceof ElementsAI) {
                return (ElementsAI) ai;
            }
            System.err.println(className + " is not an ElementsAI");
        } catch (ClassNotFoundException e) {
            System.err.println("Unknown AI class: " + className);
        } catch (ReflectiveOperationException e) {
            System.err.println("Cannot create the AI " + className + ": " + e);
        }
        return null;
    }
}
