/*
 * Tests spawning at a base. It checks the new elemental's tile, name and team, the rule of one per
 * type on the base tile with a wait that grows with the count, an air spawning while an earth
 * stands on the tile, and the refusal to spawn once a team has ten elementals.
 */
package org.selranix.elements.game.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.selranix.elements.Matches.at;
import static org.selranix.elements.Matches.play;
import static org.selranix.elements.Matches.world;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.game.action.structure.base.SpawnAction;

class SpawnActionTest {

    @Test
    void baseSpawnsAnElementalOfItsTeamOnItsTile() {
        World world = world("B..C", "...b");
        // One spawnAir order is given. The air is then looked up on the base tile (0, 0).
        play(world, 1, state -> state.spawnAir());

        Air air = at(world, Air.class, 0, 0);
        assertEquals("air", air.getName());
        assertEquals(at(world, Base.class, 0, 0).getTeam(), air.getTeam());
    }

    @Test
    void oneOfATypeOnTheBaseTileAndAWaitOfTwiceTheCount() {
        World world = world("B....C", ".....b");
        List<Integer> earthsAfterEachTurn = new ArrayList<>();
        play(world, 8, state -> {
            earthsAfterEachTurn.add(state.my().earths().size());
            state.spawnEarth();
            // Every earth steps one tile to the right each turn, so the base tile is free again
            // one turn after a spawn. The size is recorded before spawnEarth, so each entry counts
            // the earths from earlier turns only.
            state.my().earths().forEach(earth -> earth.move(new Position(earth.getPosition().getX() + 1, 0)));
        });

        // Spawned on turns 1, 3 and 7: the first earth blocks the tile on turn 2, then each
        // spawn waits twice the number of earths.
        assertEquals(List.of(0, 1, 1, 2, 2, 2, 2, 3), earthsAfterEachTurn);
    }

    @Test
    void anAirSpawnsOnAnEarthsTile() {
        World world = world("B..C", "...b");
        int[] turn = { 0 };
        // The counter is an array so that the lambda can change it. The first turn spawns an earth
        // and the second an air, and both end up on (0, 0).
        play(world, 2, state -> {
            if (turn[0]++ == 0) {
                state.spawnEarth();
            } else {
                state.spawnAir();
            }
        });

        assertEquals(1, world.getTile(new Position(0, 0)).get(Earth.class).size());
        assertEquals(1, world.getTile(new Position(0, 0)).get(Air.class).size());
    }

    @Test
    void noSpawnOnceTheTeamHasTenElementals() {
        World world = world("B.........", ".........b", "C.........");
        // Ten earths with team id 0 are put straight into the universe on row 2, not through the
        // base, so the cap is already reached when the turn starts.
        for (int x = 0; x < 10; x++) {
            SpawnAction.spawnGameObject(Earth.class, world.getTile(new Position(0, 0)).getUniverse(), new Position(x, 2), new Team("t", 0));
        }
        play(world, 1, state -> state.spawnAir());

        // world.get(Air.class) lists every air on the board, so a size of 0 means the spawn was
        // refused.
        assertEquals(0, world.get(Air.class).size());
    }
}
