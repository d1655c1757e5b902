/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.attribute.setter;

import org.selranix.api.attribute.Commandable;
import org.selranix.api.command.Command;
import org.selranix.api.command.ShoutCommand;

public interface CommandableSetter {

    Commandable get();

    void setCommand(Command command);

    void setShout(ShoutCommand shout);
}
