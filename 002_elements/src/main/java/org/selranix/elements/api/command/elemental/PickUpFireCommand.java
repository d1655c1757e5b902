/*
 * Command registered as pickUpLava that carries the position of the tile from which a game object
 * takes fire.
 */
package org.selranix.elements.api.command.elemental;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.GameObjectCommand;
import org.selranix.api.position.Position;

@GameCommand(value = "pickUpLava")
public class PickUpFireCommand extends GameObjectCommand {

	public Position position;
	
	public PickUpFireCommand(final GameObject gameObject, final Position position) {
		super(gameObject);
		this.position = position;
	}
	
	public PickUpFireCommand(final GameObject gameObject, final Tile tile) {
		// A null tile gives a null position instead of throwing, so the command is still built.
		this(gameObject, (tile == null ? null : tile.getPosition()));
	}

}
