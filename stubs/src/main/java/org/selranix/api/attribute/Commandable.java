/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.attribute;

import org.selranix.api.command.Command;
import org.selranix.api.command.ShoutCommand;

/**
 * An object that takes commands: its pending command and its shout, each lasting one turn.
 */
public interface Commandable {

    Command getCommand();

    ShoutCommand getShout();
}
