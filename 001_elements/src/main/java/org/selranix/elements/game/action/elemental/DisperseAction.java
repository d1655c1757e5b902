/*
 * Removes an elemental from play. execute destroys the game object through its DamageableSetter,
 * then sets a new DisperseCommand as its command. run applies execute to the commanded elemental,
 * then stores the action's command through setGameObjectCommand. execute is static and takes any
 * GameObject, so it can be used without building an action.
 */
package org.selranix.elements.game.action.elemental;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.DisperseCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.GameObjectAction;
import org.selranix.game.attribute.setter.CommandableSetter;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.attribute.setter.DamageableSetter;

public class DisperseAction extends GameObjectAction<Elemental, DisperseCommand> {

    public static void execute(GameObject gameObject) {
        new CoreProxy(gameObject).create(DamageableSetter.class).destroy();
        new CoreProxy(gameObject).create(CommandableSetter.class).setCommand(new DisperseCommand(gameObject));
    }

    public DisperseAction(World world, Team team, DisperseCommand command) {
        super(world, team, command, Elemental.class);
    }

    @Override
    public ActionPriority getPriority() {
        return ElementsActionPriority.DISPERSE;
    }

    @Override
    public void run() {
        execute(gameObject);
        setGameObjectCommand();
    }

}
