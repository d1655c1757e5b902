package org.selranix.elements.game.action.elemental.earth;

import java.util.List;

import org.selranix.api.attribute.World;
import org.selranix.api.attribute.WorldSetter;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.earth.PickUpCrystalCommand;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.element.setter.EarthSetter;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.elements.game.action.elemental.ElementalMoveAction;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.GameObjectAction;
import org.selranix.game.attribute.setter.CoreProxy;

/**
 * The {@link GameObjectAction} used to perform a {@link org.selranix.elements.api.command.elemental.earth.PickUpCrystalCommand} by an {@link org.selranix.elements.api.gameobject.element.Earth}
 */
public class PickUpCrystalAction extends GameObjectAction<Earth, PickUpCrystalCommand> {


    /**
     * Constructor
     *
     * @param world   The {@link World} the {@link org.selranix.elements.api.gameobject.element.Earth} is in (Set in parent constructor)
     * @param team    The {@link Team} the {@link GameObject} belongs to (Set in parent constructor)
     * @param command The {@link PickUpCrystalCommand} to perform
     */
    public PickUpCrystalAction(World world, Team team, PickUpCrystalCommand command) {
        super(world, team, command, Earth.class);
    }

    /**
     * @return The {@link org.selranix.game.action.ActionPriority} of this {@link org.selranix.game.action.Action}
     */
    @Override
    public ActionPriority getPriority() {
        return ElementsActionPriority.PICK_UP;
    }

    /**
     * @return Boolean {@link GameObjectAction#isValid()} and {@link Earth} can pick up a {@link org.selranix.elements.api.gameobject.structure.Crystal} and is at the {@link org.selranix.elements.api.gameobject.structure.Crystal} Position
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

        // An Earth carries at most one crystal at a time.
        if (gameObject.hasCrystal()) {
            LOGGER.info(command.getName() + "command: Cannot pick up another Crystal " + gameObject + " already has a Crystal");
            return false;
        }
        // An out-of-bounds target is rejected without a log entry and without offering a move.
        if (gameObject.getWorld().isOutOfBounds(command.crystalPosition)) {
            return false;
        }
        // The Earth must stand exactly on the crystal's tile; being next to it is not enough.
        // Otherwise it walks there, and this action reports invalid.
        if (!gameObject.getPosition().equals(command.crystalPosition)) {
            final MoveCommand moveCommand = new MoveCommand(gameObject, command.crystalPosition);
            alternateAction = new ElementalMoveAction(world, team, moveCommand);
            return false;
        }
        // Whether a Crystal is still on the tile is not checked here; run handles an empty tile.
        return true;
    }

    /**
     * Runs the {@link GameObjectAction} {@link org.selranix.elements.api.command.elemental.earth.PickUpCrystalCommand}
     */
    @Override
    public void run() {
        final List<Crystal> crystals = world.getTile(command.crystalPosition).get(Crystal.class);
        // No Crystal on the tile: nothing changes, and setGameObjectCommand is not called.
        if (crystals.isEmpty()) {
            return;
        }
        // When several crystals share the tile, only the first in the list is taken.
        final Crystal crystal = crystals.get(0);
        // The crystal leaves the world. From here on it exists only as the id held by the Earth.
        WorldSetter.remove(gameObject.getWorld(), crystal);

        final EarthSetter earthSetter = new CoreProxy(gameObject).create(EarthSetter.class);
        // The carried crystal is stored as its id, which DepositCrystalAction later resets to 0.
        earthSetter.hasCrystal(crystal.getId());
        setGameObjectCommand();
    }
}
