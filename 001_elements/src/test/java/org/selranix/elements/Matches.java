/*
 * Builds worlds and matches for the tests from short strings. world turns each character into a
 * tile JSON entry and, for object letters, an object entry, then parses the result with the same
 * parser the launcher uses. game and play wrap AIs in competitors and run them, with Scripted
 * letting a test supply a turn as a lambda. A default configuration is installed when the class
 * loads, and useConfiguration lets tests replace it.
 */
package org.selranix.elements;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.api.team.TeamInfo;
import org.selranix.competitor.Competitor;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.setter.ElementalSetter;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.game.ElementsGame;
import org.selranix.elements.game.ElementsGameConfiguration;
import org.selranix.elements.game.ElementsGameFactory;
import org.selranix.game.GameConfiguration;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.parser.TeamGameStateParser;

/**
 * Builds small matches for the tests. A world is given as rows of characters: '.' grass, '~'
 * water, '#' lava, 'm' mud; on grass, 'B'/'b' a base of team 0/1, 'E'/'e' an earth, 'A'/'a' an
 * air, 'C' a crystal, 'T' a tree, 'M' a mountain.
 */
public final class Matches {

    static {
        // Runs when the class is first used, so worlds and games built here always have a
        // configuration even if no test set one.
        useConfiguration(new Properties());
    }

    private Matches() {
    }

    public static void useConfiguration(Properties properties) {
        GameConfiguration.setInstance(new ElementsGameConfiguration(properties));
    }

    public static void useConfiguration(String key, String value) {
        Properties properties = new Properties();
        properties.setProperty(key, value);
        useConfiguration(properties);
    }

    /**
     * Scans rows top to bottom and left to right; object ids start at 1 in that order, so "BE"
     * gives the base id 1 at (0, 0) and the earth id 2 at (1, 0). Width comes from the first row
     * only.
     */
    public static World world(String... rows) {
        List<String> tiles = new ArrayList<>();
        List<String> objects = new ArrayList<>();
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                char c = rows[y].charAt(x);
                // Any character other than '~', '#' or 'm', letters included, stands on grass.
                String tile = c == '~' ? "water" : c == '#' ? "lava" : c == 'm' ? "mud" : "grass";
                tiles.add("{\"name\":\"" + tile + "\",\"position\":{\"x\":" + x + ",\"y\":" + y + "}}");
                // Letters come in pairs, so the index halved picks the kind: 'a' is index 5, 5 / 2
                // = 2, giving "air".
                String object = "BbEeAa".indexOf(c) >= 0 ? "base earth air".split(" ")["BbEeAa".indexOf(c) / 2]
                        : "CTM".indexOf(c) >= 0 ? "crystal tree mountain".split(" ")["CTM".indexOf(c)] : null;
                if (object != null) {
                    // Upper-case B, E and A are team 0, lower-case team 1, and C, T and M get
                    // index -1.
                    int team = "BEA".indexOf(c) >= 0 ? 0 : "bea".indexOf(c) >= 0 ? 1 : -1;
                    objects.add("{\"name\":\"" + object + "\",\"id\":" + (objects.size() + 1) + ",\"team\":{\"index\":" + team
                            + "},\"position\":{\"x\":" + x + ",\"y\":" + y + "}}");
                }
            }
        }
        String json = "{\"width\":" + rows[0].length() + ",\"height\":" + rows.length + ",\"tiles\":[" + String.join(",", tiles)
                + "],\"objects\":[" + String.join(",", objects) + "]}";
        return new TeamGameStateParser(Team.NEUTRAL, ElementsGameState.class, new ElementsContext()).parse(new JSONObject(json)).world();
    }

    /**
     * Competitors keep the order of the AIs, so the first AI given plays team 0.
     */
    public static ElementsGame game(World world, ElementsAI... ais) {
        List<Competitor> competitors = new ArrayList<>();
        for (ElementsAI ai : ais) {
            competitors.add(new Competitor(ai));
        }
        return new ElementsGameFactory().create(world, competitors.toArray(new Competitor[0]));
    }

    /**
     * Plays the turns with team 0 following the script and team 1 doing nothing.
     */
    public static ElementsGame play(World world, int turns, Consumer<ElementsGameState> script) {
        // Team 0 follows the script and team 1 does nothing.
        ElementsGame game = game(world, new Scripted(script), new Scripted(state -> {}));
        game.run(turns);
        return game;
    }

    /**
     * Returns the first object of that type on the tile, or null when there is none.
     */
    public static <T> T at(World world, Class<T> type, int x, int y) {
        List<T> found = world.getTile(new Position(x, y)).get(type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Gives tests a setter on the elemental so they can change its state directly.
     */
    public static ElementalSetter set(Elemental elemental) {
        return new CoreProxy(elemental).create(ElementalSetter.class);
    }

    /**
     * Every team played by a Scripted AI has the name "Scripted", as the scoreboard test expects.
     */
    @TeamInfo(name = "Scripted")
    public static class Scripted implements ElementsAI {

        private final Consumer<ElementsGameState> script;

        public Scripted(Consumer<ElementsGameState> script) {
            this.script = script;
        }

        @Override
        public void takeTurn(ElementsGameState gameState) {
            script.accept(gameState);
        }
    }
}
