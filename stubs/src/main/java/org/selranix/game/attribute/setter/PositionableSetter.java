/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.attribute.setter;

import org.selranix.api.attribute.Positionable;
import org.selranix.api.position.Position;

public interface PositionableSetter {

    Positionable get();

    void setPosition(Position position);

    void setPreviousPosition(Position previousPosition);

    static void move(Positionable positionable, Position position) {
        new CoreProxy(positionable).create(PositionableSetter.class).setPosition(position);
    }

    /**
     * Puts the object back on the given position object itself, not on a copy.
     */
    static void undo(Positionable positionable, Position previousPosition) {
        move(positionable, previousPosition);
    }
}
