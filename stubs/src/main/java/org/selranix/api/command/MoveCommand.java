/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.command;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.position.Position;

/**
 * Moves the object one step along its path to the position.
 */
public class MoveCommand extends GameObjectCommand {

    public Position position;

    public MoveCommand(GameObject gameObject, Position position) {
        super(gameObject);
        this.position = position;
    }
}
