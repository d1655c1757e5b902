package org.selranix.elements.game.action.elemental;

import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.PickUpWaterCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.setter.ElementalSetter;
import org.selranix.elements.api.tile.Water;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.GameObjectAction;
import org.selranix.game.attribute.setter.CoreProxy;

/**
 * The {@link GameObjectAction} used to perform a {@link org.selranix.elements.api.command.elemental.PickUpWaterCommand} by an {@link Elemental}
 */
public class PickUpWaterAction extends GameObjectAction<Elemental, PickUpWaterCommand> {

    /**
     * Constructor
     *
     * @param world   The {@link World} the {@link org.selranix.elements.api.gameobject.Elemental} is in (Set in parent constructor)
     * @param team    The {@link Team} the {@link GameObject} belongs to (Set in parent constructor)
     * @param command The {@link PickUpWaterCommand} to perform
     */
    public PickUpWaterAction(World world, Team team, PickUpWaterCommand command) {
        super(world, team, command, Elemental.class);
    }

    /**
     * @return The {@link org.selranix.game.action.ActionPriority} of this {@link org.selranix.game.action.Action}
     */
    @Override
    public ActionPriority getPriority() {
        return ElementsActionPriority.PICK_UP;
    }

    /**
     * @return Boolean {@link GameObjectAction#isValid()}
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
        // Any Water tile next to the current tile makes the action valid, whatever
        // command.position is. The target position is only used to route a move when no Water is
        // adjacent.
        for (Tile tile : world.getTile(gameObject.getPosition()).getAdjacentTiles()) {
            if (tile instanceof Water) {
                return true;
            }
        }
        // The elemental is already on or next to the requested position, yet no Water is adjacent.
        // Moving there would not change that, so the command is rejected instead of offering a
        // move.
        if (gameObject.getPosition().equals(command.position) || gameObject.isAdjacentTo(command.position)) {
            LOGGER.info(command.getName() + "command: " + gameObject + " is adjacent or on the position but is not next to or on a Water tile");
            return false;
        }
        // Otherwise the action stays invalid, and a walk toward command.position is offered as
        // alternateAction.
        MoveCommand moveCommand = new MoveCommand(gameObject, command.position);
        alternateAction = new ElementalMoveAction(world, team, moveCommand);
        return false;
    }

    /**
     * Runs the {@link GameObjectAction} {@link org.selranix.elements.api.command.elemental.PickUpWaterCommand}
     */
    @Override
    public void run() {
        final ElementalSetter elementalSetter = new CoreProxy(gameObject).create(ElementalSetter.class);
        // Picking up water also clears fire, so after this the elemental carries only water.
        elementalSetter.hasFire(false);
        elementalSetter.hasWater(true);
        // Only Air and Earth get a new name; any other Elemental keeps its current one.
        if (gameObject instanceof Air) {
            elementalSetter.setName("typhoon");
        } else if (gameObject instanceof Earth) {
            elementalSetter.setName("mud_object");
        }
        setGameObjectCommand();
    }
}
