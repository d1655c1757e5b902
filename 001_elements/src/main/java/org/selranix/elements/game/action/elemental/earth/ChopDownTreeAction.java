package org.selranix.elements.game.action.elemental.earth;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.earth.ChopDownTreeCommand;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.elements.game.action.elemental.ElementalMoveAction;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.GameObjectAction;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.attribute.setter.DamageableSetter;

/**
 * The {@link GameObjectAction} used to perform a {@link org.selranix.elements.api.command.elemental.earth.ChopDownTreeCommand}
 */
public class ChopDownTreeAction extends GameObjectAction<Earth, ChopDownTreeCommand> {

    /**
     * Constructor
     *
     * @param world   The {@link World} the {@link Earth} is in (Set in parent constructor)
     * @param team    The {@link Team} the {@link GameObject} belongs to (Set in parent constructor)
     * @param command The {@link ChopDownTreeCommand} to perform
     */
    public ChopDownTreeAction(World world, Team team, ChopDownTreeCommand command) {
        super(world, team, command, Earth.class);
    }

    /**
     * @return The {@link org.selranix.game.action.ActionPriority} of this {@link org.selranix.game.action.Action}
     */
    @Override
    public ActionPriority getPriority() {
        return ElementsActionPriority.CHOP;
    }

    /**
     * @return Boolean {@link GameObjectAction#isValid()} and {@link Tree} is adjacent to gameObject and {@link Tree} exists
     */
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        if (gameObject.isStunned()) {
            LOGGER.info(command.getName() + "command: " + gameObject + " is stunned");
            return false;
        }

        // The target is looked up by id. Null means no object with that id exists in the world.
        final GameObject tree = world.get(command.treeId);
        if (tree == null) {
            LOGGER.info(command.getName() + "command: Could not find Tree with id " + command.treeId);
            return false;
        }

        // Distance is checked before type, so any object far away produces a move toward it. The
        // Tree check only happens once the Earth is adjacent.
        if (!gameObject.isAdjacentTo(tree)) {
            final MoveCommand moveCommand = new MoveCommand(gameObject, tree.getPosition());
            alternateAction = new ElementalMoveAction(world, team, moveCommand);
            return false;
        }
        if (!(tree instanceof Tree)) {
            LOGGER.info(command.getName() + "command: " + tree + " is not a Tree");
            return false;
        }
        return true;
    }

    /**
     * Runs the {@link GameObjectAction} {@link org.selranix.elements.api.command.elemental.earth.ChopDownTreeCommand}
     */
    @Override
    public void run() {
        // The cast depends on isValid having confirmed that this id refers to a Tree.
        final Tree tree = (Tree) world.get(command.treeId);
        final DamageableSetter setter = new CoreProxy(tree).create(DamageableSetter.class);
        // The damage amount comes from the Earth itself, not from the command.
        setter.incrementDamage(gameObject.getDamageToTree());
        // An existing shout is left in place. "*chop*" is set only when the Earth has none yet.
        if(gameObject.getShout() == null) {
            gameObject.shout("*chop*");
        }
        setGameObjectCommand();
    }
}
