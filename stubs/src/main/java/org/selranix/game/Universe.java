/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game;

import org.selranix.api.attribute.World;

/**
 * Holds a world and hands out the ids of new objects.
 */
public class Universe {

    private final World world;
    private int nextValidId = 1;

    public Universe(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public int getNextValidId() {
        return nextValidId++;
    }

    /**
     * Keeps later ids above one that is in use.
     */
    public void reserveId(int id) {
        nextValidId = Math.max(nextValidId, id + 1);
    }
}
