/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.command;

import org.selranix.api.attribute.GameObject;

/**
 * A command for one game object, kept by its id.
 */
public class GameObjectCommand implements Command {

    private final int gameObjectId;

    public GameObjectCommand(GameObject gameObject) {
        this.gameObjectId = gameObject.getId();
    }

    public int getGameObjectId() {
        return gameObjectId;
    }
}
