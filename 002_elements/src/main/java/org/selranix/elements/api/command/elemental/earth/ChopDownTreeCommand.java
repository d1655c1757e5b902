/*
 * Command registered as chopDownTree that refers to its target tree by id rather than by object
 * reference.
 */
package org.selranix.elements.api.command.elemental.earth;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.GameObjectCommand;
import org.selranix.elements.api.gameobject.structure.Tree;

@GameCommand(value = "chopDownTree")
public class ChopDownTreeCommand extends GameObjectCommand {

	public int treeId;
	
	public ChopDownTreeCommand(final GameObject gameObject, final Tree tree) {
		super(gameObject);
		// A null tree is stored as id 0.
		this.treeId = (tree == null ? 0 : tree.getId());
	}

}
