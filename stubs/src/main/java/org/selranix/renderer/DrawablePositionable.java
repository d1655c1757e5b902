/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.renderer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Positionable;
import org.selranix.util.VersionedObjectStore;

/**
 * An object as it was at each turn: a shallow copy is kept per turn (null once it is gone).
 */
public class DrawablePositionable {

    protected VersionedObjectStore<Positionable> objectVersions = new VersionedObjectStore<>();

    public DrawablePositionable(int turn, Positionable positionable) {
        objectVersions.store(turn, copy(positionable));
    }

    public void update(int turn, Positionable positionable) {
        objectVersions.store(turn, copy(positionable));
    }

    /**
     * Draws the object's image, by its name, moving from its previous to its current position.
     */
    public void draw(DrawingContext drawingContext, DrawingFrame frame) {
        GameObject version = (GameObject) objectVersions.getObjectVersion(frame.getTurn());
        drawingContext.drawImageBetween(drawingContext.getImage(version.getName()),
                version.getPreviousPosition() == null ? version.getPosition() : version.getPreviousPosition(), version.getPosition(),
                frame.getTweenPercent());
    }

    public int getZIndex(int turn) {
        return 1;
    }

    private static Positionable copy(Positionable positionable) {
        if (positionable == null) {
            return null;
        }
        try {
            Positionable copy = positionable.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> type = positionable.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(positionable));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + positionable, e);
        }
    }
}
