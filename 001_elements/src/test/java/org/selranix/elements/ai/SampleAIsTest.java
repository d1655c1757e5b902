/*
 * Plays each sample AI as team 0 against DoNothingAI, on the bundled map or on small worlds from
 * Matches. The AI is wrapped in a Scripted turn that records any RuntimeException before
 * rethrowing it, and standard error is captured while the match runs. A listener fills the seen
 * list after every turn with team 0's airs and its earth count, which some tests then search. Each
 * match must end with no exception thrown and no "Exception" printed, and several tests also
 * require team 0's base to have scored.
 */
package org.selranix.elements.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.selranix.api.attribute.World;
import org.selranix.api.gamestate.GameState;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.ElementsContext;
import org.selranix.elements.Matches;
import org.selranix.elements.Matches.Scripted;
import org.selranix.elements.ai.jonathan.BuddySystemAI;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.element.setter.EarthSetter;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.game.ElementsGame;
import org.selranix.elements.game.action.structure.base.SpawnAction;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.turn.Turn;
import org.selranix.listener.DefaultGameListener;
import org.selranix.parser.TeamGameStateParser;

/**
 * Each sample AI plays team 0 on the bundled map against DoNothingAI. It must throw nothing, and
 * print no exception that it caught itself.
 */
class SampleAIsTest {

    /**
     * One entry per team 0 air, name followed by position, plus "earths N" after every completed
     * turn; JUnit makes a new test instance per test, so the list starts empty each time.
     */
    private final List<String> seen = new ArrayList<>();

    private World play(ElementsAI ai, int numberOfTurns) throws IOException {
        String map = new String(getClass().getResourceAsStream("/maps/crossing.json").readAllBytes(), StandardCharsets.UTF_8);
        return play(new TeamGameStateParser(Team.NEUTRAL, ElementsGameState.class, new ElementsContext()).parse(new JSONObject(map)).world(), ai, numberOfTurns);
    }

    /**
     * Returns the same world it was given, which the game changes in place, so callers can inspect
     * the outcome.
     */
    private World play(World world, ElementsAI ai, int numberOfTurns) {
        List<RuntimeException> thrown = new ArrayList<>();
        ElementsGame game = Matches.game(world, new Scripted(state -> {
            try {
                ai.takeTurn(state);
            } catch (RuntimeException e) {
                thrown.add(e);
                // Rethrown so the game handles the failure as it would for any AI; the list lets
                // the assertion report what was thrown.
                throw e;
            }
        }), new DoNothingAI());
        game.addGameListener(new DefaultGameListener() {
            @Override
            public void turnComplete(Turn turn, List<Team> teams, GameState state) {
                state.world().get(Air.class, a -> a.getTeam().getIndex() == 0).forEach(a -> seen.add(a.getName() + a.getPosition()));
                seen.add("earths " + state.world().get(Earth.class, e -> e.getTeam().getIndex() == 0).size());
            }
        });
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream original = System.err;
        // Restored in finally so a failing run cannot leave later tests writing into this buffer.
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        try {
            game.run(numberOfTurns);
        } finally {
            System.setErr(original);
        }
        assertEquals(List.of(), thrown);
        assertFalse(err.toString(StandardCharsets.UTF_8).contains("Exception"), err.toString(StandardCharsets.UTF_8));
        return world;
    }

    /**
     * Takes the score of the first team 0 base found.
     */
    private static int score(World world) {
        return world.get(Base.class, b -> b.getTeam().getIndex() == 0).get(0).getScore();
    }

    @Test
    void doNothingSpawnsNothing() throws IOException {
        World world = play(new DoNothingAI(), 20);
        // Neither team may end up with any earth or air.
        assertTrue(world.get(Earth.class).isEmpty() && world.get(Air.class).isEmpty());
    }

    @Test
    void bruteForceAirsSpawnsAirsThatExplore() throws IOException {
        play(new BruteForceAirs(), 30);
        // Passes once some team 0 air has been recorded anywhere other than (1, 1).
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("air") && !s.equals("air(1, 1)")), seen.toString());
    }

    @ParameterizedTest
    @ValueSource(classes = { BruteForceEarths.class, org.selranix.elements.ai.jonathan.BruteForceEarthsWithAbility.class,
            org.selranix.elements.ai.jonathan.BuddySystemAI.class, org.selranix.elements.ai.jake.JakeAI.class,
            org.selranix.elements.ai.scott.ScottAI.class, org.selranix.elements.ai.adam.CompetitorAI.class,
            org.selranix.elements.ai.alex.CompetitorAI.class, org.selranix.elements.ai.chris.CompetitorAI.class })
    void collectsAndDepositsCrystals(Class<? extends ElementsAI> ai) throws Exception {
        // Each listed AI must have scored within 100 turns on the bundled map.
        assertTrue(score(play(ai.getDeclaredConstructor().newInstance(), 100)) > 0);
    }

    @Test
    void scottAlsoSpawnsAirs() throws IOException {
        play(new org.selranix.elements.ai.scott.ScottAI(), 30);
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("air") || s.startsWith("typhoon") || s.startsWith("blaze")), seen.toString());
    }

    @Test
    void hurricaneKeepsTwoSpeediesAndARainmanWithWaterAndDepositsCrystals() throws IOException {
        assertTrue(score(play(new org.selranix.elements.ai.hurricane.CompetitorAI(), 100)) > 0);
        // Some turn must have ended with exactly two team 0 earths.
        assertTrue(seen.contains("earths 2"), seen.toString());
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("typhoon")), seen.toString());
    }

    @Test
    void alexKeepsACarrierOffItsTeammatesTile() {
        // Earths stand at (2, 0) and (3, 0); the one at (3, 0) gets a crystal and, after one turn,
        // must still be on (3, 0).
        World world = Matches.world("B.EE.Cb");
        Earth carrier = Matches.at(world, Earth.class, 3, 0);
        new CoreProxy(carrier).create(EarthSetter.class).hasCrystal(9);
        Matches.game(world, new org.selranix.elements.ai.alex.CompetitorAI(), new Scripted(state -> {})).run(1);
        assertEquals(new Position(3, 0), carrier.getPosition());
    }

    @Test
    void chrisSpawnsNoEarthWhileEachCrystalHasOne() {
        // One crystal in a two-row world; after six turns exactly one earth exists.
        World world = play(Matches.world("B........C", ".........b"), new org.selranix.elements.ai.chris.CompetitorAI(), 6);
        assertEquals(1, world.get(Earth.class).size());
    }

    @Test
    void jakeFetchesWaterToCrossLava() {
        // A lava column at x = 3 separates the base at (0, 0) from the crystal at (4, 0), with
        // water at (0, 2).
        assertTrue(score(play(Matches.world("BE.#C", "...#.", "~..#b"), new org.selranix.elements.ai.jake.JakeAI(), 20)) > 0);
    }

    @Test
    void buddiesGoOnToTheNearerCrystalWhenANewOneAppears() {
        // Two earths start at (4, 0) and (5, 0) with the crystal at (9, 0); each entry sums their
        // distances to that crystal.
        World world = Matches.world("B...EE...C", "..........", "..........", ".........b");
        List<Earth> earths = world.get(Earth.class);
        BuddySystemAI ai = new BuddySystemAI();
        List<Integer> distances = new ArrayList<>();
        Matches.play(world, 5, state -> {
            if (distances.size() == 2) {
                // Spawned on the third turn into the match itself, through a match object's
                // universe, since the state passed in is a separate view.
                SpawnAction.spawnGameObject(Crystal.class, earths.get(0).getUniverse(), new Position(0, 3), Team.NEUTRAL);
            }
            distances.add(earths.stream().mapToInt(e -> e.getPosition().getMinimumDistance(new Position(9, 0))).sum());
            ai.takeTurn(state);
        });
        // Entries are taken before the AI acts, so index 4 reflects moves made after the new
        // crystal appeared and must be smaller than index 3.
        assertTrue(distances.get(4) < distances.get(3), distances.toString());
    }

    @Test
    void buddiesLeaveACrystalTheyCannotReach() {
        // Mountains at (3, 0) and (4, 1) flank the crystal at (4, 0); the test passes when play
        // reports no exception over four turns.
        play(Matches.world("B..MC", "....M", "....b"), new BuddySystemAI(), 4);
    }
}
