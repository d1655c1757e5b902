/*
 * Tests the elemental commands other than moving and abilities. These are picking up water or fire
 * (which also renames the elemental), walking toward what is not yet next to it, picking up,
 * carrying and depositing crystals, chopping trees, dispersing, shouting, and the refusals of a
 * stunned elemental. The helpers air and earth give the first air or earth of the acting side, so
 * each order goes to one elemental. Several play calls in a row keep playing on the same world, so
 * later asserts build on earlier turns.
 */
package org.selranix.elements.game.action.elemental;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selranix.elements.Matches.at;
import static org.selranix.elements.Matches.play;
import static org.selranix.elements.Matches.set;
import static org.selranix.elements.Matches.world;

import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Position;
import org.selranix.elements.Matches;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.gamestate.ElementsGameState;

class ElementalActionsTest {

    @AfterEach
    void defaultConfiguration() {
        Matches.useConfiguration(new Properties());
    }

    private static Air air(ElementsGameState state) {
        // Takes the first air in iteration order; Iterator.next throws NoSuchElementException if
        // the side has none.
        return state.my().airs().iterator().next();
    }

    private static Earth earth(ElementsGameState state) {
        return state.my().earths().iterator().next();
    }

    @Test
    void elementalTakesWaterOrFireFromANeighbouringTileDroppingTheOther() {
        World world = world("B~A#E~Cb");
        Air a = at(world, Air.class, 2, 0);
        Earth e = at(world, Earth.class, 4, 0);
        // In one turn the air takes water and the earth takes fire, and their names become typhoon
        // and magma.
        play(world, 1, state -> {
            air(state).pickUpWater();
            earth(state).pickUpFire();
        });
        assertTrue(a.hasWater());
        assertEquals("typhoon", a.getName());
        assertTrue(e.hasFire());
        assertEquals("magma", e.getName());

        // Taking the other element drops the first one: the air becomes blaze with only fire, and
        // the earth becomes mud_object with only water.
        play(world, 1, state -> {
            air(state).pickUpFire();
            earth(state).pickUpWater();
        });
        assertTrue(a.hasFire() && !a.hasWater());
        assertEquals("blaze", a.getName());
        assertTrue(e.hasWater() && !e.hasFire());
        assertEquals("mud_object", e.getName());
    }

    @Test
    void elementalNotNextToWaterWalksTowardIt() {
        World world = world("BA..~C", ".....b");
        Air a = at(world, Air.class, 1, 0);
        // The water is not next to the air, so the order spends the turn on one step to (2, 0) and
        // nothing is picked up.
        play(world, 1, state -> air(state).pickUpWater());
        assertEquals(new Position(2, 0), a.getPosition());
        assertFalse(a.hasWater());
    }

    @Test
    void earthPicksUpACrystalItStandsOnDepositsItAtItsBaseAndCarriesAgain() {
        World world = world("BEC.Cb");
        Earth e = at(world, Earth.class, 1, 0);
        int first = at(world, Crystal.class, 2, 0).getId();
        // Over two turns the earth takes the crystal. The crystal then leaves the world, so
        // get(first) gives null while its id stays on the earth.
        play(world, 2, state -> earth(state).pickUpCrystal());
        assertEquals(first, e.getCrystalId());
        assertNull(world.get(first));

        // Two turns of depositCrystal raise the base's score to 1 and leave the earth
        // empty-handed.
        play(world, 2, state -> earth(state).depositCrystal());
        assertEquals(1, at(world, Base.class, 0, 0).getScore());
        assertFalse(e.hasCrystal());

        // Four more turns are enough to fetch the second crystal, after which no Crystal is left
        // on the board.
        play(world, 4, state -> earth(state).pickUpCrystal());
        assertTrue(e.hasCrystal());
        assertTrue(world.get(Crystal.class).isEmpty());
    }

    @Test
    void earthCarriesOneCrystalAtATimeAndDepositsOnlyWhenCarrying() {
        World world = world("BEC.Cb");
        Earth e = at(world, Earth.class, 1, 0);
        // A deposit order given with no crystal leaves the score at 0.
        play(world, 1, state -> earth(state).depositCrystal());
        assertEquals(0, at(world, Base.class, 0, 0).getScore());

        // The target is the first entry of a fresh get(Crystal.class) list each turn. After three
        // turns one crystal is still on the board and the earth stands at (2, 0), so while it
        // carries a crystal it does not take a second.
        play(world, 3, state -> earth(state).pickUpCrystal(state.world().get(Crystal.class).get(0)));
        assertEquals(1, world.get(Crystal.class).size());
        assertTrue(e.hasCrystal());
        assertEquals(new Position(2, 0), e.getPosition());
    }

    @Test
    void choppingDamagesTheTreeWithAShoutAndTheTreeGoesOnceDead() {
        // A tree health of 2 means that two chops kill the tree.
        Matches.useConfiguration("elements.tree.health", "2");
        World world = world("BET.Cb");
        Tree tree = at(world, Tree.class, 2, 0);
        Earth e = at(world, Earth.class, 1, 0);
        play(world, 1, state -> earth(state).chopDownTree(state.world().get(Tree.class).get(0)));
        assertEquals(1, tree.getDamangeTaken());
        // A chop sets the earth's shout to *chop* for that turn.
        assertEquals("*chop*", e.getShout().message);

        play(world, 1, state -> {
            earth(state).chopDownTree(state.world().get(Tree.class).get(0));
            // A shout given after the chop in the same turn replaces *chop*.
            earth(state).shout("timber");
        });
        assertTrue(tree.isDead());
        assertEquals("timber", e.getShout().message);

        // The dead tree is still present on the turn it dies. One more empty turn is needed before
        // world.get gives null for its id.
        play(world, 1, state -> {});
        assertNull(world.get(tree.getId()));
    }

    @Test
    void dispersedElementalDiesAndIsGoneNextTurn() {
        World world = world("BE.Cb");
        Earth e = at(world, Earth.class, 1, 0);
        // Dispersing kills the earth at once and records a command named disperse. The earth is
        // removed on the next turn.
        play(world, 1, state -> earth(state).disperse());
        assertTrue(e.isDead());
        assertEquals("disperse", e.getCommand().getName());
        play(world, 1, state -> {});
        assertNull(world.get(e.getId()));
    }

    @Test
    void stunnedElementalTakesNoWaterFireOrCrystal() {
        World world = world("B~ECb");
        Earth e = at(world, Earth.class, 2, 0);
        set(e).setStun(2);
        play(world, 1, state -> earth(state).pickUpWater());
        play(world, 1, state -> earth(state).pickUpCrystal());
        assertFalse(e.hasWater());
        assertFalse(e.hasCrystal());
    }
}
