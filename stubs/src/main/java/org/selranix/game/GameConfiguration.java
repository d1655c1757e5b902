/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game;

import java.util.Properties;

/**
 * Integer settings read from properties. The host makes one configuration the shared instance.
 */
public class GameConfiguration {

    private static GameConfiguration instance;

    private final Properties properties;

    public GameConfiguration(Properties properties) {
        this.properties = properties;
    }

    public static GameConfiguration getInstance() {
        return instance;
    }

    public static void setInstance(GameConfiguration configuration) {
        instance = configuration;
    }

    public int get(String key, int defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public int getFramesPerTurn() {
        return get("renderer.framesPerTurn", 10);
    }
}
