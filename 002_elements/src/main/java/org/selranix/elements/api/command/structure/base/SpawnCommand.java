/*
 * Command registered as spawn that names the elemental type to create as a string, not as a class.
 */
package org.selranix.elements.api.command.structure.base;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.GameObjectCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.game.ElementsGameConfiguration;

@GameCommand(value = "spawn")
public class SpawnCommand extends GameObjectCommand {

	public String elementalName;
	
	public SpawnCommand(GameObject gameObject, final Class<? extends Elemental> elementalClass) {
		super(gameObject);
		// ElementsGameConfiguration turns the class into its configured name when the command is
		// built, so only that string travels with the command.
		this.elementalName = ElementsGameConfiguration.getName(elementalClass);
	}

}
