/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.attribute;

import org.selranix.api.position.Position;

/**
 * Changes a world: proxied with new CoreProxy(world).create(WorldSetter.class).
 */
public interface WorldSetter {

    World get();

    /**
     * Puts a new tile of that class and name at the position.
     */
    default void setTile(Position position, Class<? extends Tile> tileClass, String name) {
        try {
            Tile tile = tileClass.getDeclaredConstructor().newInstance();
            tile.name = name;
            tile.position = position;
            get().put(tile);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create a tile of " + tileClass, e);
        }
    }

    /**
     * Puts a tile that already holds its name and position.
     */
    static void setTile(World world, Tile tile) {
        world.put(tile);
    }

    static void add(World world, GameObject gameObject) {
        world.add(gameObject);
    }

    static void remove(World world, GameObject gameObject) {
        world.remove(gameObject);
    }
}
