/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.attribute;

import java.util.ArrayList;
import java.util.List;

import org.selranix.api.position.Position;
import org.selranix.game.Universe;

/**
 * One square of the board, of a registered tile type.
 */
public abstract class Tile implements Positionable {

    String name;
    Position position;
    transient Universe universe;

    public String getName() {
        return name;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    public Universe getUniverse() {
        return universe;
    }

    @Override
    public World getWorld() {
        return universe == null ? null : universe.getWorld();
    }

    /**
     * @return the objects standing on this tile
     */
    public List<GameObject> get() {
        return get(GameObject.class);
    }

    public <T> List<T> get(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (GameObject gameObject : getWorld().objects()) {
            if (type.isInstance(gameObject) && position.equals(gameObject.getPosition())) {
                found.add(type.cast(gameObject));
            }
        }
        return found;
    }

    public List<Tile> getAdjacentTiles() {
        List<Tile> tiles = new ArrayList<>();
        for (Position adjacent : position.getAdjacent()) {
            if (!getWorld().isOutOfBounds(adjacent)) {
                tiles.add(getWorld().getTile(adjacent));
            }
        }
        return tiles;
    }

    @Override
    public String toString() {
        return name + "@" + position;
    }
}
