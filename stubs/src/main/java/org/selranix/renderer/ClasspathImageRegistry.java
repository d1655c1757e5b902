/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.renderer;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Loads root/NAME.png from the class path, once per name.
 */
public class ClasspathImageRegistry implements ImageRegistry {

    private final String root;
    private final Map<String, Image> images = new ConcurrentHashMap<>();

    public ClasspathImageRegistry(String root) {
        this.root = root;
    }

    @Override
    public Image getImage(String name) {
        return images.computeIfAbsent(name, this::load);
    }

    private Image load(String name) {
        try (InputStream in = ClasspathImageRegistry.class.getResourceAsStream(root + "/" + name + ".png")) {
            return in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
