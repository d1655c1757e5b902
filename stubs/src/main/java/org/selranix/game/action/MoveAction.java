/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.action;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.position.Path;
import org.selranix.api.team.Team;
import org.selranix.game.attribute.setter.PositionableSetter;

/**
 * Moves the object one step along the path that its own pathfinding gives to the command's
 * position.
 */
public class MoveAction<GO extends GameObject> extends GameObjectAction<GO, MoveCommand> {

    protected Path path;

    public MoveAction(World world, Team team, MoveCommand command, Class<GO> gameObjectClass) {
        super(world, team, command, gameObjectClass);
    }

    @Override
    public ActionPriority getPriority() {
        return ActionPriority.DEFAULT;
    }

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        path = gameObject.pathfinding().getPathTo(command.position);
        return path.size() > 1;
    }

    @Override
    public void run() {
        PositionableSetter.move(gameObject, path.get(1));
        setGameObjectCommand();
    }
}
