/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.command;

import java.util.Arrays;
import java.util.List;

/**
 * Several commands given at once; the engine carries out each one.
 */
public class CompositeCommand implements Command {

    private final Command[] commands;

    public CompositeCommand(Command... commands) {
        this.commands = commands;
    }

    public List<Command> getCommands() {
        return Arrays.asList(commands);
    }
}
