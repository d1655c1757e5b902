/*
 * Mud tile type: a Tile that carries a turn count with a getter and no setter.
 */
package org.selranix.elements.api.tile;

import org.selranix.api.attribute.Tile;

public class Mud extends Tile {
	private int turnCount;

	public int getTurnCount() {
		return turnCount;
	}
}
