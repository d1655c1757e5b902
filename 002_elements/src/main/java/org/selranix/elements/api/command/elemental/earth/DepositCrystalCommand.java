/*
 * Command registered as depositCrystal that refers to the receiving base by id rather than by
 * object reference.
 */
package org.selranix.elements.api.command.elemental.earth;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.GameObjectCommand;
import org.selranix.elements.api.gameobject.structure.Base;

@GameCommand(value = "depositCrystal")
public class DepositCrystalCommand extends GameObjectCommand {

	public int baseId;
	
	public DepositCrystalCommand(final GameObject gameObject, final Base base) {
		super(gameObject);
		// A null base is stored as id 0.
		this.baseId = (base == null ? 0 : base.getId());
	}

}
