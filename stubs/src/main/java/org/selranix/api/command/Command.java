/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.command;

/**
 * An order given by an AI, carried out by the action registered for its class.
 */
public interface Command {

    default String getName() {
        return Commands.getName(getClass());
    }
}
