/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.command;

import org.selranix.api.attribute.GameObject;

public class ShoutCommand extends GameObjectCommand {

    public String message;

    public ShoutCommand(GameObject gameObject, String message) {
        super(gameObject);
        this.message = message;
    }
}
