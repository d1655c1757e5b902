/*
 * Lava tile type: a Tile subclass that adds no fields or methods.
 */
package org.selranix.elements.api.tile;

import org.selranix.api.attribute.Tile;

public class Lava extends Tile {}
