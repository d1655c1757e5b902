/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.logger;

/**
 * Prints one line a message to standard error.
 */
public class Logger {

    private final String owner;

    private Logger(String owner) {
        this.owner = owner;
    }

    public static Logger getLogger(Class<?> owner) {
        return new Logger(owner.getSimpleName());
    }

    public void info(String message) {
        System.err.println("INFO " + owner + ": " + message);
    }
}
