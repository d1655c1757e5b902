/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.gamestate;

import org.selranix.api.command.Command;

/**
 * A state that collects the commands its AI gave during a turn.
 */
public interface CommandGameState {

    Command getCommand();
}
