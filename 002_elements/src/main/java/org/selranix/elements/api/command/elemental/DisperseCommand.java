/*
 * Command registered as disperse that carries nothing beyond the game object that issues it.
 */
package org.selranix.elements.api.command.elemental;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.GameObjectCommand;

@GameCommand(value = "disperse")
public class DisperseCommand extends GameObjectCommand {

	public DisperseCommand(GameObject gameObject) {
		super(gameObject);
	}

}
