/*
 * Tests how an earth walks toward a target: one step per turn along its path, not at all while
 * stunned, chopping a tree that blocks it, dropping a carried crystal at its base, and using its
 * water or fire ability instead of stepping onto lava or water. Each test builds a small board
 * with Matches.world and plays turns in which every earth of the acting side is sent to one
 * position. It then checks positions, damage, tiles or score.
 */
package org.selranix.elements.game.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selranix.elements.Matches.at;
import static org.selranix.elements.Matches.play;
import static org.selranix.elements.Matches.set;
import static org.selranix.elements.Matches.world;

import org.junit.jupiter.api.Test;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Position;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.element.setter.EarthSetter;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.tile.Grass;
import org.selranix.game.attribute.setter.CoreProxy;

class ElementalMoveActionTest {

    /**
     * Every played turn gives the same move order again to every earth of the acting side, so a
     * walk over several turns needs no state in the script.
     */
    private static void moveAll(World world, int turns, Position target) {
        play(world, turns, state -> state.my().earths().forEach(earth -> earth.move(target)));
    }

    @Test
    void elementalMovesOneStepATurnAlongItsPath() {
        World world = world("BE...C", ".....b");
        Earth earth = at(world, Earth.class, 1, 0);
        // From x = 1 the target x = 4 is three steps away: one turn reaches x = 2 and two more
        // reach x = 4, so the earth gains exactly one tile per turn.
        moveAll(world, 1, new Position(4, 0));
        assertEquals(new Position(2, 0), earth.getPosition());
        moveAll(world, 2, new Position(4, 0));
        assertEquals(new Position(4, 0), earth.getPosition());
    }

    @Test
    void stunnedElementalStays() {
        World world = world("BE...C", ".....b");
        Earth earth = at(world, Earth.class, 1, 0);
        set(earth).setStun(1);
        // A stun of 1 covers the only played turn, so the earth is still on its starting tile.
        moveAll(world, 1, new Position(4, 0));
        assertEquals(new Position(1, 0), earth.getPosition());
    }

    @Test
    void earthBlockedByATreeChopsIt() {
        World world = world("BET.Cb");
        // The tree at (2, 0) lies on the way to (3, 0): the earth stays at (1, 0) and the tree
        // takes 1 damage instead.
        moveAll(world, 1, new Position(3, 0));
        assertEquals(new Position(1, 0), at(world, Earth.class, 1, 0).getPosition());
        assertEquals(1, at(world, Tree.class, 2, 0).getDamangeTaken());
    }

    @Test
    void earthCarryingACrystalIntoItsBaseDepositsIt() {
        World world = world("BE...C", ".....b");
        Earth earth = at(world, Earth.class, 1, 0);
        // The crystal is given through the setter proxy, not picked up. Moving toward (0, 0) then
        // gives the base a score of 1, leaves the earth empty-handed and leaves it standing at (1,
        // 0).
        new CoreProxy(earth).create(EarthSetter.class).hasCrystal(30);
        moveAll(world, 1, new Position(0, 0));
        assertEquals(1, at(world, Base.class, 0, 0).getScore());
        assertFalse(earth.hasCrystal());
        assertEquals(new Position(1, 0), earth.getPosition());
    }

    @Test
    void earthWithWaterOntoLavaOrWithFireOntoWaterUsesItsAbilityInstead() {
        // Two boards are played, one for each element held. With water, the tile at (2, 0) becomes
        // grass and the earth takes 1 damage. With fire, that tile also becomes grass and the
        // earth survives.
        World lava = world("BE#.Cb");
        set(at(lava, Earth.class, 1, 0)).hasWater(true);
        moveAll(lava, 1, new Position(3, 0));
        assertTrue(lava.getTile(new Position(2, 0)) instanceof Grass);
        assertEquals(1, at(lava, Earth.class, 1, 0).getDamangeTaken());

        World water = world("BE~.Cb");
        set(at(water, Earth.class, 1, 0)).hasFire(true);
        moveAll(water, 1, new Position(3, 0));
        assertTrue(water.getTile(new Position(2, 0)) instanceof Grass);
        assertFalse(at(water, Earth.class, 1, 0).isDead());
    }
}
