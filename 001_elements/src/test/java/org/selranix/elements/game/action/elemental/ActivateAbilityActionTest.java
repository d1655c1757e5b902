/*
 * Tests elemental abilities. An air's ability follows a Path along row 0, tile by tile: with water
 * it turns tiles to mud, grass or water and damages trees; with fire it dries mud and burns trees.
 * It stops at its configured distance or at a mountain. An earth's ability changes only the tile
 * it targets and hits what stands in the ring around that tile. Some tests change the
 * configuration through Matches.useConfiguration, so the AfterEach hook sets it back to empty
 * Properties.
 */
package org.selranix.elements.game.action.elemental;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.elements.Matches;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.tile.Grass;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Mud;
import org.selranix.elements.api.tile.Water;

class ActivateAbilityActionTest {

    @AfterEach
    void defaultConfiguration() {
        // A setting changed by one test would otherwise stay in force for the tests run after it.
        Matches.useConfiguration(new Properties());
    }

    /**
     * The row from (1, 0) to (length, 0).
     */
    private static Path row(int length) {
        // For length 5 the path is (1, 0), (2, 0), (3, 0), (4, 0), (5, 0), and the same number is
        // passed as Path's second argument.
        List<Position> positions = new ArrayList<>();
        for (int x = 1; x <= length; x++) {
            positions.add(new Position(x, 0));
        }
        return new Path(positions, length);
    }

    private static void activateAirs(World world, Path path) {
        // Plays one turn in which every air of the acting side activates its ability along the
        // same path.
        play(world, 1, state -> state.my().airs().forEach(air -> air.activate(path)));
    }

    @Test
    void airWithWaterChangesTilesDamagesTreesAndHitsElementals() {
        World world = world("A.#mTe", "B.C..b");
        Air air = at(world, Air.class, 0, 0);
        set(air).hasWater(true);
        Earth rival = at(world, Earth.class, 5, 0);
        set(rival).hasFire(true);
        // The air at (0, 0) sweeps five tiles to its right. The rival loses its fire and goes back
        // to the name earth, and the air pays 1 damage for using the ability.
        activateAirs(world, row(5));

        assertTrue(world.getTile(new Position(1, 0)) instanceof Mud);
        assertTrue(world.getTile(new Position(2, 0)) instanceof Grass);
        assertTrue(world.getTile(new Position(3, 0)) instanceof Water);
        assertEquals(5, at(world, Tree.class, 4, 0).getDamangeTaken());
        assertEquals(1, rival.getDamangeTaken());
        assertTrue(rival.isStunned());
        assertFalse(rival.hasFire());
        assertEquals("earth", rival.getName());
        assertEquals(1, air.getDamangeTaken());
    }

    @Test
    void airWithFireDriesMudBurnsTreesAndStripsWater() {
        World world = world("AmT.e", "B.C.b");
        Air air = at(world, Air.class, 0, 0);
        set(air).hasFire(true);
        Earth rival = at(world, Earth.class, 4, 0);
        set(rival).hasWater(true);
        // With fire over row(4), the tiles at (1, 0) and (3, 0) end as grass, the tree at (2, 0)
        // dies, and the rival at (4, 0) takes 2 damage and loses its water.
        activateAirs(world, row(4));

        assertTrue(world.getTile(new Position(1, 0)) instanceof Grass);
        assertTrue(at(world, Tree.class, 2, 0).isDead());
        assertTrue(world.getTile(new Position(3, 0)) instanceof Grass);
        assertEquals(2, rival.getDamangeTaken());
        assertFalse(rival.hasWater());
    }

    @Test
    void airAbilityReachesItsDistanceAndStopsAtAMountain() {
        // A distance of 2 ends the sweep after two tiles: (2, 0) turns to mud, while (3, 0), the
        // third tile of row(3), stays grass.
        Matches.useConfiguration("elements.air.ability.distance", "2");
        World world = world("A...", "B.Cb");
        set(at(world, Air.class, 0, 0)).hasWater(true);
        activateAirs(world, row(3));
        assertTrue(world.getTile(new Position(2, 0)) instanceof Mud);
        assertTrue(world.getTile(new Position(3, 0)) instanceof Grass);

        // Here the mountain at (2, 0) halts the sweep, so (1, 0) changes but (3, 0) beyond it
        // stays grass.
        World blocked = world("A.M.", "B.Cb");
        set(at(blocked, Air.class, 0, 0)).hasWater(true);
        activateAirs(blocked, row(3));
        assertTrue(blocked.getTile(new Position(1, 0)) instanceof Mud);
        assertTrue(blocked.getTile(new Position(3, 0)) instanceof Grass);
    }

    @Test
    void earthAbilityChangesOnlyTheFirstTileAndHitsTheRingAroundIt() {
        World world = world("B.T..", "CE.e.", "b....");
        Earth earth = at(world, Earth.class, 1, 1);
        set(earth).hasWater(true);
        Earth rival = at(world, Earth.class, 3, 1);
        // The earth at (1, 1) targets (2, 1). Only that tile turns to water, and its neighbour (2,
        // 2) stays grass. The tree at (2, 0) and the rival at (3, 1), both next to (2, 1), take 2
        // damage and the rival is stunned; the earth itself pays 1.
        play(world, 1, state -> state.my().earths().forEach(e -> e.activate(new Position(2, 1))));

        assertTrue(world.getTile(new Position(2, 1)) instanceof Water);
        assertTrue(world.getTile(new Position(2, 2)) instanceof Grass);
        assertEquals(2, at(world, Tree.class, 2, 0).getDamangeTaken());
        assertEquals(2, rival.getDamangeTaken());
        assertTrue(rival.isStunned());
        assertEquals(1, earth.getDamangeTaken());
    }

    @Test
    void earthWithFireTurnsGrassToLavaAndWithNothingDoesNothing() {
        World world = world("BE.Cb", ".E...");
        set(at(world, Earth.class, 1, 0)).hasFire(true);
        // Each earth targets the tile to its right on its own row. The one with fire turns (2, 0)
        // to lava. The one carrying nothing leaves (2, 1) as grass and takes no damage.
        play(world, 1, state -> state.my().earths().forEach(e -> e.activate(new Position(2, e.getPosition().getY()))));

        assertTrue(world.getTile(new Position(2, 0)) instanceof Lava);
        assertTrue(world.getTile(new Position(2, 1)) instanceof Grass);
        assertEquals(0, at(world, Earth.class, 1, 1).getDamangeTaken());
    }
}
