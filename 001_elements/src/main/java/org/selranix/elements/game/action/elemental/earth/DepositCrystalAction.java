package org.selranix.elements.game.action.elemental.earth;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.earth.DepositCrystalCommand;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.element.setter.EarthSetter;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.elements.game.action.elemental.ElementalMoveAction;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.GameObjectAction;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.attribute.setter.ScoreableSetter;

/**
 * The {@link GameObjectAction} used to perform a {@link org.selranix.elements.api.command.elemental.earth.DepositCrystalCommand}
 */
public class DepositCrystalAction extends GameObjectAction<Earth, DepositCrystalCommand> {

    /**
     * The amount of points a crystal is worth
     */
    private static final int CRYSTAL_POINTS = 1;

    /**
     * Constructor
     *
     * @param world   The {@link World} the {@link Earth} is in (Set in parent constructor)
     * @param team    The {@link Team} the {@link GameObject} belongs to (Set in parent constructor)
     * @param command The {@link DepositCrystalCommand} to perform
     */
    public DepositCrystalAction(World world, Team team, DepositCrystalCommand command) {
        super(world, team, command, Earth.class);
    }

    /**
     * @return The {@link org.selranix.game.action.ActionPriority} of this {@link org.selranix.game.action.Action}
     */
    @Override
    public ActionPriority getPriority() {
        // Deposits share the PICK_UP priority with the pick-up actions.
        return ElementsActionPriority.PICK_UP;
    }

    /**
     * @return Boolean {@link GameObjectAction#isValid()} and Base it is located at Position or is next to Base, and gameObject has a crystal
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

        // Only an Earth carrying a crystal may deposit; the carried state is set by
        // PickUpCrystalAction.
        if (!gameObject.hasCrystal()) {
            LOGGER.info(command.getName() + "command: " + gameObject + " does not have a Crystal to deposit");
            return false;
        }

        final GameObject base = world.get(command.baseId);
        if (base == null) {
            LOGGER.info(command.getName() + "command: Could not find Base with id " + command.baseId);
            return false;
        }
        // Standing on the base's tile or next to it are both accepted. Otherwise the Earth walks
        // to the base's position, and this action reports invalid.
        if (!gameObject.isAdjacentTo(base) && !gameObject.getPosition().equals(base.getPosition())) {
            final MoveCommand moveCommand = new MoveCommand(gameObject, base.getPosition());
            alternateAction = new ElementalMoveAction(world, team, moveCommand);
            return false;
        }
        // The type check comes after the distance check, so a non-Base id can still trigger a move
        // toward that object.
        if (!(base instanceof Base)) {
            LOGGER.info(command.getName() + "command: " + base + " is not a Base");
            return false;
        }
        return true;
    }

    /**
     * Runs the {@link GameObjectAction} {@link org.selranix.elements.api.command.elemental.earth.DepositCrystalCommand}
     */
    @Override
    public void run() {
        // The base is fetched again by id, relying on isValid having found it and checked its
        // type.
        final GameObject base = world.get(command.baseId);
        final ScoreableSetter scoreableSetter = new CoreProxy(base).create(ScoreableSetter.class);
        // The score goes to the Base object, one point per deposit.
        scoreableSetter.incrementScore(CRYSTAL_POINTS);
        final EarthSetter earthSetter = new CoreProxy(gameObject).create(EarthSetter.class);
        // Zero clears the crystal id stored by PickUpCrystalAction, so the Earth can pick up
        // again.
        earthSetter.hasCrystal(0);
        setGameObjectCommand();
    }
}
