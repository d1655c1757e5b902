/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.renderer;

import java.awt.Image;

/**
 * An object's picture: the same image for every animation and frame.
 */
public class Sprite {

    private final Image image;

    public Sprite(Image image) {
        this.image = image;
    }

    public Image getImage(String animation, int frame) {
        return image;
    }
}
