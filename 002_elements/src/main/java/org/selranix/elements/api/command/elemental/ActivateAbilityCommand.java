/*
 * Command registered as activateAbility that carries the path along which a game object's ability
 * is used.
 */
package org.selranix.elements.api.command.elemental;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.GameObjectCommand;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;

@GameCommand(value = "activateAbility")
public class ActivateAbilityCommand extends GameObjectCommand {

	public Path path;
	
	public ActivateAbilityCommand(GameObject gameObject, Path path) {
		super(gameObject);
		this.path = path;
	}
	
	public ActivateAbilityCommand(GameObject gameObject, Position position) {
		// The position overload asks the acting object's own pathfinding for the path, so the
		// stored path is the one that object would take.
		this(gameObject, gameObject.pathfinding().getPathTo(position));
	}

}
