/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.command;

/**
 * Given for a team whose AI threw an exception during its turn.
 */
public class AIExceptionCommand implements Command {

    public String message;

    public AIExceptionCommand(String message) {
        this.message = message;
    }
}
