/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.renderer;

import java.awt.Image;

/**
 * Images by name; null for a name that has none.
 */
public interface ImageRegistry {

    Image getImage(String name);
}
