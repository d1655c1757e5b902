/*
 * Plays small matches through Matches to check the game's rules: when a match ends, how the
 * scoreboard is ordered, how each AI gets its own copy of the state, and how terrain, stuns, death
 * and collisions play out. Most tests run team 0 from a script against an idle team 1 and then
 * inspect the match world, which the game changes in place. Tests that change the configuration
 * rely on the AfterEach method to restore the defaults.
 */
package org.selranix.elements.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selranix.elements.Matches.at;
import static org.selranix.elements.Matches.play;
import static org.selranix.elements.Matches.set;
import static org.selranix.elements.Matches.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.selranix.api.attribute.World;
import org.selranix.api.attribute.WorldSetter;
import org.selranix.api.gamestate.GameState;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.Matches;
import org.selranix.elements.Matches.Scripted;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.element.setter.EarthSetter;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.tile.Grass;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Mud;
import org.selranix.elements.game.action.structure.base.SpawnAction;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.score.ScoreTracker;
import org.selranix.game.turn.Turn;
import org.selranix.listener.DefaultGameListener;

class ElementsGameTest {

    @AfterEach
    void defaultConfiguration() {
        // Some tests install their own configuration globally, so the default is put back after
        // each test.
        Matches.useConfiguration(new Properties());
    }

    /**
     * Counts turnComplete callbacks, which tells how many turns ran before the game stopped.
     */
    private static int turnsPlayed(ElementsGame game, int turns) {
        List<Integer> played = new ArrayList<>();
        game.addGameListener(new DefaultGameListener() {
            @Override
            public void turnComplete(Turn turn, List<Team> teams, GameState state) {
                played.add(turn.getTurnNumber());
            }
        });
        game.run(turns);
        return played.size();
    }

    private static ElementsGame idle(World world) {
        return Matches.game(world, new Scripted(s -> {}), new Scripted(s -> {}));
    }

    @Test
    void matchEndsAtTheTurnLimitWhileCrystalsAreLeft() {
        // The crystal stays on the map, so all five turns are played.
        assertEquals(5, turnsPlayed(idle(world("B.C", "..b")), 5));
    }

    @Test
    void matchEndsAtOnceWithNoCrystalOnTheMapOrCarriedAndForAnEmptyWorld() {
        // No crystal on the map and none carried ends the match before its first turn.
        assertEquals(0, turnsPlayed(idle(world("B.E", "..b")), 5));

        World carried = world("B.E", "..b");
        new CoreProxy(at(carried, Earth.class, 2, 0)).create(EarthSetter.class).hasCrystal(7);
        // A crystal held by an earth is enough to keep the match going.
        assertEquals(5, turnsPlayed(idle(carried), 5));

        ElementsGame empty = idle(world("B.C", "..b"));
        empty.setWorld(World.EMPTY);
        assertTrue(empty.isGameDone(0, 5));
    }

    @Test
    void scoreboardGivesDepositedCrystalsWithCarriersAsTheTieBreak() {
        // Both team 0 earths carry crystals, 20 and 21; only the one on row 0, beside the base,
        // deposits.
        World world = world("BE.C", "E..b");
        new CoreProxy(at(world, Earth.class, 1, 0)).create(EarthSetter.class).hasCrystal(20);
        new CoreProxy(at(world, Earth.class, 0, 1)).create(EarthSetter.class).hasCrystal(21);
        ElementsGame game = play(world, 1, state -> state.my().earths().stream().filter(e -> e.getPosition().getY() == 0)
                .forEach(Earth::depositCrystal));

        // Team 0 reads [1, 1]: one deposit, although that crystal held 20, and one earth still
        // carrying; team 1 has neither.
        assertEquals("Scripted: [1, 1]" + System.lineSeparator() + "Scripted: [0, 0]" + System.lineSeparator(),
                ((ScoreTracker) game.getState()).getScoreboard().toString());
        assertEquals(0, ((ElementsGameState) game.getState()).rivals().leading().team().getIndex());
    }

    @Test
    void eachAIGetsItsOwnViewWithNamesResolvedAndTeamsRelativeToIt() {
        // Team 0 owns the air at (1, 0), renamed typhoon and given water, and the earth at (0, 1),
        // renamed magma; team 1 owns the earth at (1, 1).
        World world = world("BA.C", "Ee.b");
        set(at(world, Air.class, 1, 0)).setName("typhoon");
        set(at(world, Air.class, 1, 0)).hasWater(true);
        set(at(world, Earth.class, 0, 1)).setName("magma");
        List<ElementsGameState> views = new ArrayList<>();
        // In this one-turn game team 0 acts first, so views holds team 0's view, then team 1's.
        ElementsGame game = Matches.game(world, new Scripted(views::add), new Scripted(views::add));
        game.run(1);

        ElementsGameState mine = views.get(0);
        assertEquals(0, mine.my().team().getIndex());
        assertEquals(1, mine.leadingRival().team().getIndex());
        assertEquals(1, mine.rivals().earths().size());
        assertEquals(1, views.get(1).my().team().getIndex());
        Air typhoon = mine.my().airs().iterator().next();
        assertEquals("typhoon", typhoon.getName());
        assertTrue(typhoon.hasWater());
        assertEquals("magma", mine.my().earths().iterator().next().getName());
        // The view's world and objects are copies, and the two AIs get different copies.
        assertNotSame(world, mine.world());
        assertNotSame(at(world, Air.class, 1, 0), typhoon);
        assertNotSame(views.get(0).world(), views.get(1).world());
    }

    @Test
    void changingAViewLeavesTheMatchAlone() {
        World world = world("B..C", "...b");
        play(world, 1, state -> {
            // Edits the view's world only; the match's tile and crystal must stay as they were.
            new CoreProxy(state.world()).create(WorldSetter.class).setTile(new Position(1, 0), Lava.class, "lava");
            WorldSetter.remove(state.world(), state.world().get(Crystal.class).get(0));
        });

        assertTrue(world.getTile(new Position(1, 0)) instanceof Grass);
        assertEquals(1, world.get(Crystal.class).size());
    }

    @Test
    void anAIThatThrowsHasItsBaseShoutTheMessageAndTheMatchGoesOn() {
        World world = world("B..C", "...b");
        ElementsGame game = Matches.game(world, new Scripted(s -> {
            throw new IllegalStateException("lost my way");
        }), new Scripted(s -> s.my().base().shout("still here")));

        // The throwing AI does not stop the match, and its exception message becomes its base's
        // shout.
        assertEquals(3, turnsPlayed(game, 3));
        assertEquals("lost my way", at(world, Base.class, 0, 0).getShout().message);
        assertEquals("still here", at(world, Base.class, 3, 1).getShout().message);
    }

    @Test
    void earthOnWaterTurnsItToMudAndDiesOnLavaDiesOnMudIsStunned() {
        // Three team 0 earths step right from x = 0 onto water at (1, 1), lava at (1, 2) and mud
        // at (1, 3).
        World world = world("B..C", "E~..", "E#..", "Em..", "...b");
        play(world, 1, state -> state.my().earths().forEach(e -> e.move(new Position(1, e.getPosition().getY()))));

        assertTrue(world.getTile(new Position(1, 1)) instanceof Mud);
        assertTrue(at(world, Earth.class, 1, 1).isDead());
        assertTrue(at(world, Earth.class, 1, 2).isDead());
        Earth onMud = at(world, Earth.class, 1, 3);
        assertFalse(onMud.isDead());
        // Stepping onto mud turns it back to grass and stuns the earth.
        assertTrue(world.getTile(new Position(1, 3)) instanceof Grass);
        assertTrue(onMud.isStunned());
    }

    @Test
    void aStunnedAirReadsAsStunnedOnTheNextTurnOnly() {
        // The team 0 air at (0, 0) has water and activates along the row while it has taken no
        // damage; team 1 records its own air's stun flag each turn.
        Matches.useConfiguration("elements.air.health", "3");
        World world = world("A.a.", "B.Cb");
        set(at(world, Air.class, 0, 0)).hasWater(true);
        Path row = new Path(List.of(new Position(1, 0), new Position(2, 0)), 2);
        List<Boolean> stunned = new ArrayList<>();
        Matches.game(world, new Scripted(s -> s.my().airs().stream().filter(air -> air.getDamangeTaken() == 0)
                .forEach(air -> air.activate(row))),
                new Scripted(s -> s.my().airs().forEach(air -> stunned.add(air.isStunned())))).run(3);

        // Not stunned on the turn it is hit, stunned on the next, and clear again on the third.
        assertEquals(List.of(false, true, false), stunned);
    }

    @Test
    void deadEarthsAreRemovedNextTurnAndADyingCarrierDropsItsCrystal() {
        World world = world("BE#C", "...b");
        Earth carrier = at(world, Earth.class, 1, 0);
        // The value given to hasCrystal becomes the id of the crystal it drops, as the check on 42
        // below shows.
        new CoreProxy(carrier).create(EarthSetter.class).hasCrystal(42);
        // The carrier steps onto lava at (2, 0) on the first turn and is gone by the end of the
        // second.
        play(world, 2, state -> state.my().earths().forEach(e -> e.move(new Position(2, 0))));

        assertNull(world.get(carrier.getId()));
        Crystal dropped = at(world, Crystal.class, 2, 0);
        assertEquals(42, dropped.getId());
        assertEquals(Team.NEUTRAL, dropped.getTeam());
    }

    @Test
    void mudLeftAloneForTheConfiguredTurnsBecomesGrassWithATreeAndAnEarthOnItResetsTheCount() {
        // Mud turns after two turns left alone; (1, 0) stays untouched, while an earth spawned on
        // the mud at (0, 1) and stunned for five turns stays on it.
        Matches.useConfiguration("tiles.mud.turnsToTree", "2");
        World world = world("Bm.C", "m..b");
        Earth earth = SpawnAction.spawnGameObject(Earth.class,
                world.getTile(new Position(0, 0)).getUniverse(), new Position(0, 1), new Team("t", 0));
        set(earth).setStun(5);
        play(world, 3, state -> {});

        assertTrue(world.getTile(new Position(1, 0)) instanceof Grass);
        assertEquals(1, world.getTile(new Position(1, 0)).get(Tree.class).size());
        // The earth keeps the mud at (0, 1) from turning, so its count reads 0.
        assertEquals(0, ((Mud) world.getTile(new Position(0, 1))).getTurnCount());
    }

    @Test
    void deadMoversUndoTheirMoveAndDisperse() {
        // Earths of both teams start at (1, 0) and (3, 0) and both move onto (2, 0).
        World world = world("BE.eC", "....b");
        Earth mine = at(world, Earth.class, 1, 0);
        Earth theirs = at(world, Earth.class, 3, 0);
        Position start = mine.getPosition();
        Matches.game(world, new Scripted(s -> s.my().earths().forEach(e -> e.move(new Position(2, 0)))),
                new Scripted(s -> s.my().earths().forEach(e -> e.move(new Position(2, 0))))).run(1);

        // Both die, each goes back to where it started (team 0's with the very same Position
        // object), and the command left on them is named "disperse".
        assertTrue(mine.isDead() && theirs.isDead());
        assertSame(start, mine.getPosition());
        assertEquals(new Position(3, 0), theirs.getPosition());
        assertEquals("disperse", mine.getCommand().getName());
    }
}
