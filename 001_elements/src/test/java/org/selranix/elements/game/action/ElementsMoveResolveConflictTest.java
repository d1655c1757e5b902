/*
 * Tests how moves made in the same turn are settled when several earths end on one tile or swap
 * tiles. Matches.game runs a world with one Scripted AI per side, each sending all its earths to a
 * fixed position, and run(1) plays a single turn. The asserts then read health, damage, stun,
 * death and positions.
 */
package org.selranix.elements.game.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selranix.elements.Matches.at;
import static org.selranix.elements.Matches.set;
import static org.selranix.elements.Matches.world;

import org.junit.jupiter.api.Test;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.Matches;
import org.selranix.elements.Matches.Scripted;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.game.action.structure.base.SpawnAction;

class ElementsMoveResolveConflictTest {

    /**
     * Builds a script that sends every earth of its side to the same position on each turn.
     */
    private static Scripted moveTo(int x, int y) {
        return new Scripted(state -> state.my().earths().forEach(earth -> earth.move(new Position(x, y))));
    }

    @Test
    void rivalsEndingOnOneTileTakeEachOthersDamageAndAStun() {
        World world = world("BE.eC", "....b");
        Earth strong = at(world, Earth.class, 1, 0);
        Earth weak = at(world, Earth.class, 3, 0);
        set(weak).incrementDamage(2);
        Matches.game(world, moveTo(2, 0), moveTo(2, 0)).run(1);

        assertEquals(2, strong.getRemainingHealth());
        assertTrue(strong.isStunned());
        assertTrue(weak.isDead());
    }

    @Test
    void rivalsSwappingTilesTakeEachOthersDamage() {
        World world = world("BEeC", "...b");
        Earth strong = at(world, Earth.class, 1, 0);
        Earth weak = at(world, Earth.class, 2, 0);
        set(weak).incrementDamage(3);
        // Each earth moves onto the other's starting tile. The strong one still arrives at (2, 0)
        // and takes only 1 damage from the rival that already had 3, and that rival dies.
        Matches.game(world, moveTo(2, 0), moveTo(1, 0)).run(1);

        assertEquals(1, strong.getDamangeTaken());
        assertEquals(new Position(2, 0), strong.getPosition());
        assertTrue(weak.isDead());
    }

    @Test
    void weakerTeammateIsSentBackWithoutDamage() {
        World world = world("BC...", "E.E.b");
        Earth strong = at(world, Earth.class, 0, 1);
        Earth weak = at(world, Earth.class, 2, 1);
        set(weak).incrementDamage(1);
        // Both teammates aim at (1, 1). The unhurt one takes the tile, and the one with 1 damage
        // stays at (2, 1). Neither damage nor stun passes between teammates.
        Matches.game(world, moveTo(1, 1), moveTo(1, 1)).run(1);

        assertEquals(new Position(1, 1), strong.getPosition());
        assertEquals(new Position(2, 1), weak.getPosition());
        assertEquals(0, strong.getDamangeTaken());
        assertFalse(strong.isStunned());
    }

    @Test
    void anElementalTakesTheLargestDamageOfTheRivalsOnItsTile() {
        World world = world("E.eC", "B..b");
        Earth mine = at(world, Earth.class, 0, 0);
        // A base and an earth are spawned for a team with id 2, so three scripts are passed and
        // three earths head for (1, 0).
        SpawnAction.spawnGameObject(Base.class, world.getTile(new Position(0, 0)).getUniverse(), new Position(3, 0), new Team("t", 2));
        Earth third = SpawnAction.spawnGameObject(Earth.class, world.getTile(new Position(0, 0)).getUniverse(), new Position(1, 1), new Team("t", 2));
        set(third).incrementDamage(3);
        Matches.game(world, moveTo(1, 0), moveTo(1, 0), moveTo(1, 0)).run(1);

        // The earth takes 4, the larger single hit and not the sum of both: the unhurt rival
        // outweighs the one that already carries 3 damage.
        assertEquals(4, mine.getDamangeTaken());
    }
}
