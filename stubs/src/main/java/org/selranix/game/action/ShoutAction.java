/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.action;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.command.ShoutCommand;
import org.selranix.api.team.Team;
import org.selranix.game.attribute.setter.CommandableSetter;
import org.selranix.game.attribute.setter.CoreProxy;

/**
 * Sets the object's shout.
 */
public class ShoutAction extends GameObjectAction<GameObject, ShoutCommand> {

    public ShoutAction(World world, Team team, ShoutCommand command) {
        super(world, team, command, GameObject.class);
    }

    @Override
    public ActionPriority getPriority() {
        return ActionPriority.DEFAULT;
    }

    @Override
    public void run() {
        new CoreProxy(gameObject).create(CommandableSetter.class).setShout(command);
    }
}
