/*
 * Command registered as pickUpWater that carries the position of the tile from which a game object
 * takes water.
 */
package org.selranix.elements.api.command.elemental;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.GameObjectCommand;
import org.selranix.api.position.Position;

@GameCommand(value = "pickUpWater")
public class PickUpWaterCommand extends GameObjectCommand {

	public Position position;
	
	public PickUpWaterCommand(final GameObject gameObject, final Position position) {
		super(gameObject);
		this.position = position;
	}
	
	public PickUpWaterCommand(final GameObject gameObject, final Tile tile) {
		// A null tile gives a null position instead of throwing, so the command is still built.
		this(gameObject, (tile == null ? null : tile.getPosition()));
	}

}
