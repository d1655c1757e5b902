/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.renderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Position;
import org.selranix.util.VersionedObjectStore;

/**
 * A world as it was at each turn: its tile names and a drawable per object.
 */
public class DrawableWorld {

    private final int width;
    private final int height;
    private final VersionedObjectStore<String[][]> tileNames = new VersionedObjectStore<>();
    private final Map<Integer, DrawablePositionable> drawables = new LinkedHashMap<>();

    public DrawableWorld(World world) {
        this.width = world.getWidth();
        this.height = world.getHeight();
    }

    public DrawablePositionable createDrawableGameObject(int turn, GameObject gameObject) {
        return new DrawablePositionable(turn, gameObject);
    }

    public synchronized void update(int turn, World world) {
        String[][] names = new String[width][height];
        world.getTiles(tile -> names[tile.getPosition().getX()][tile.getPosition().getY()] = tile.getName());
        tileNames.store(turn, names);
        for (DrawablePositionable drawable : drawables.values()) {
            drawable.objectVersions.store(turn, null);
        }
        for (GameObject gameObject : world.get(GameObject.class)) {
            DrawablePositionable drawable = drawables.get(gameObject.getId());
            if (drawable == null) {
                drawables.put(gameObject.getId(), createDrawableGameObject(turn, gameObject));
            } else {
                drawable.update(turn, gameObject);
            }
        }
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    /**
     * Draws the tiles of the frame's turn, then the objects present then, by z-index.
     */
    public synchronized void draw(DrawingContext drawingContext, DrawingFrame frame) {
        int turn = frame.getTurn();
        String[][] names = tileNames.getObjectVersion(turn);
        if (names == null) {
            return;
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                drawingContext.drawImage(drawingContext.getImage(names[x][y]), new Position(x, y));
            }
        }
        List<DrawablePositionable> present = new ArrayList<>();
        for (DrawablePositionable drawable : drawables.values()) {
            if (drawable.objectVersions.getObjectVersion(turn) != null) {
                present.add(drawable);
            }
        }
        present.sort(Comparator.comparingInt(drawable -> drawable.getZIndex(turn)));
        present.forEach(drawable -> drawable.draw(drawingContext, frame));
    }
}
