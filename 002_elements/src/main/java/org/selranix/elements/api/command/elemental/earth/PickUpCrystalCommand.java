/*
 * Command registered as pickUpCrystal that locates its crystal by position, not by id as the tree
 * and base commands do.
 */
package org.selranix.elements.api.command.elemental.earth;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.GameObjectCommand;
import org.selranix.api.position.Position;
import org.selranix.elements.api.gameobject.structure.Crystal;

@GameCommand(value = "pickUpCrystal")
public class PickUpCrystalCommand extends GameObjectCommand {

	public Position crystalPosition;
	
	public PickUpCrystalCommand(final GameObject gameObject, final Crystal crystal) {
		super(gameObject);
		// A null crystal gives a null position instead of throwing.
		this.crystalPosition = (crystal == null ? null : crystal.getPosition());
	}

}
