/*
 * Gives an elemental fire taken from nearby lava. isValid accepts an unstunned elemental that is
 * next to a Lava tile. Otherwise, if the elemental is neither on nor beside the command's
 * position, it substitutes an ElementalMoveAction toward that position. run sets fire, clears
 * water, and renames Air to blaze and Earth to magma.
 */
package org.selranix.elements.game.action.elemental;

import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.PickUpFireCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.setter.ElementalSetter;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.GameObjectAction;
import org.selranix.game.attribute.setter.CoreProxy;

public class PickUpFireAction extends GameObjectAction<Elemental, PickUpFireCommand> {

    public PickUpFireAction(World world, Team team, PickUpFireCommand command) {
        super(world, team, command, Elemental.class);
    }

    @Override
    public ActionPriority getPriority() {
        return ElementsActionPriority.PICK_UP;
    }

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        if (gameObject.isStunned()) {
            LOGGER.info(command.getName() + "command: " + gameObject + " is stunned");
            return false;
        }
        // Lava is looked for around the elemental's own position, not around the command's
        // position; any adjacent lava makes the command valid.
        for (Tile tile : world.getTile(gameObject.getPosition()).getAdjacentTiles()) {
            if (tile instanceof Lava) {
                return true;
            }
        }
        // A distant target turns into a move toward command.position, and no pickup happens in
        // this action.
        if (!gameObject.getPosition().equals(command.position) && !gameObject.isAdjacentTo(command.position)) {
            MoveCommand moveCommand = new MoveCommand(gameObject, command.position);
            alternateAction = new ElementalMoveAction(world, team, moveCommand);
            return false;
        }
        LOGGER.info(command.getName() + "command: " + gameObject + " is adjacent or on the position but is not next to or on a Lava tile");
        return false;
    }

    @Override
    public void run() {
        ElementalSetter elementalSetter = new CoreProxy(gameObject).create(ElementalSetter.class);
        elementalSetter.hasFire(true);
        // Fire and water are exclusive: gaining fire drops any water.
        elementalSetter.hasWater(false);
        if (gameObject instanceof Air) {
            elementalSetter.setName("blaze");
        } else if (gameObject instanceof Earth) {
            elementalSetter.setName("magma");
        }
        setGameObjectCommand();
    }

}
