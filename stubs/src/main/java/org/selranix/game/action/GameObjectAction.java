/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.action;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.command.GameObjectCommand;
import org.selranix.api.logger.Logger;
import org.selranix.api.team.Team;
import org.selranix.game.attribute.setter.CommandableSetter;
import org.selranix.game.attribute.setter.CoreProxy;

/**
 * An action of the object that its command names. When isValid() is false, alternateAction, if
 * set, is tried instead.
 */
public abstract class GameObjectAction<GO extends GameObject, C extends GameObjectCommand> implements Action {

    protected static final Logger LOGGER = Logger.getLogger(GameObjectAction.class);

    protected GO gameObject;
    protected C command;
    protected World world;
    protected Team team;
    protected Action alternateAction;

    public GameObjectAction(World world, Team team, C command, Class<GO> gameObjectClass) {
        this.world = world;
        this.team = team;
        this.command = command;
        GameObject found = world.get(command.getGameObjectId());
        this.gameObject = gameObjectClass.isInstance(found) ? gameObjectClass.cast(found) : null;
    }

    /**
     * @return whether the object exists, is of the class given and belongs to the acting team
     */
    @Override
    public boolean isValid() {
        return gameObject != null && gameObject.getTeam().equals(team);
    }

    public Action getAlternateAction() {
        return alternateAction;
    }

    /**
     * Stores the command on the object, for the renderer and the rules to read.
     */
    protected void setGameObjectCommand() {
        new CoreProxy(gameObject).create(CommandableSetter.class).setCommand(command);
    }
}
