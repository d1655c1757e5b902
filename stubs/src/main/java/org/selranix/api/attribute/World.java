/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.attribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.selranix.api.position.Position;
import org.selranix.game.Universe;

/**
 * A width x height grid of tiles and the objects on it, in the order they were added.
 */
public class World {

    public static final World EMPTY = new World(0, 0);

    private final int width;
    private final int height;
    private final Tile[][] tiles;
    private final Map<Integer, GameObject> objects = new LinkedHashMap<>();
    private final Universe universe = new Universe(this);

    public World(int width, int height) {
        this.width = width;
        this.height = height;
        this.tiles = new Tile[width][height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isOutOfBounds(Position position) {
        return position == null || position.getX() < 0 || position.getY() < 0
                || position.getX() >= width || position.getY() >= height;
    }

    public Tile getTile(Position position) {
        return isOutOfBounds(position) ? null : tiles[position.getX()][position.getY()];
    }

    public void getTiles(Consumer<Tile> action) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                action.accept(tiles[x][y]);
            }
        }
    }

    public GameObject get(int id) {
        return objects.get(id);
    }

    /**
     * @return every tile and every object that is an instance of the type, in a new list
     */
    public <T> List<T> get(Class<T> type) {
        List<T> found = new ArrayList<>();
        getTiles(tile -> {
            if (type.isInstance(tile)) {
                found.add(type.cast(tile));
            }
        });
        for (GameObject gameObject : objects()) {
            if (type.isInstance(gameObject)) {
                found.add(type.cast(gameObject));
            }
        }
        return found;
    }

    public <T> List<T> get(Class<T> type, Predicate<? super T> filter) {
        List<T> found = get(type);
        found.removeIf(filter.negate());
        return found;
    }

    Collection<GameObject> objects() {
        return objects.values();
    }

    void put(Tile tile) {
        tile.universe = universe;
        tiles[tile.position.getX()][tile.position.getY()] = tile;
    }

    void add(GameObject gameObject) {
        gameObject.setUniverse(universe);
        universe.reserveId(gameObject.getId());
        objects.put(gameObject.getId(), gameObject);
    }

    void remove(GameObject gameObject) {
        objects.remove(gameObject.getId(), gameObject);
    }
}
