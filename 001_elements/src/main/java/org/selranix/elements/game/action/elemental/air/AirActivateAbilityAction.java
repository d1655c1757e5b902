package org.selranix.elements.game.action.elemental.air;

import org.selranix.api.attribute.World;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.setter.ElementalSetter;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.elements.game.action.elemental.ActivateAbilityAction;
import org.selranix.elements.game.action.elemental.ElementalMoveAction;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.attribute.setter.CoreProxy;

/**
 * {@link org.selranix.elements.game.action.elemental.ActivateAbilityAction} implementation for {@link Air}
 */
public class AirActivateAbilityAction extends ActivateAbilityAction<Air> {

    /**
     * Constructor
     *
     * @param world   The {@link World} the {@link org.selranix.elements.api.gameobject.element.Air} is in (Set in parent constructor)
     * @param team    The {@link Team} the {@link GameObject} belongs to (Set in parent constructor)
     * @param command The {@link ActivateAbilityCommand} to perform
     */
    public AirActivateAbilityAction(World world, Team team, ActivateAbilityCommand command) {
        super(world, team, command, Air.class);
    }

    /**
     * @return The {@link org.selranix.game.action.ActionPriority} of this {@link org.selranix.game.action.Action}
     */
    @Override
    public ActionPriority getPriority() {
        // Water is checked before fire, so an Air carrying both gets the water priority. An Air
        // carrying neither gets UNKNOWN.
        if (gameObject.hasWater()) {
            return ElementsActionPriority.AIR_ABILITY_WATER;
        } else if (gameObject.hasFire()) {
            return ElementsActionPriority.AIR_ABILITY_FIRE;
        } else {
            return ElementsActionPriority.UNKNOWN;
        }
    }

    /**
     * @return Boolean {@link GameObjectAction#isValid()} and {@link Air} it is located at Position or is adjacent to Position
     */
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        // Only the first path entry decides whether the Air is in range, so the path must hold at
        // least one entry.
        final Position first = command.path.get(0);
        // Unlike Earth, Air may start its path on its own tile as well as on a neighbouring one.
        if (gameObject.getPosition().equals(first) || gameObject.getPosition().isAdjacentTo(first)) {
            return true;
        }
        // Out of range: the Air walks toward the first path entry instead, and this action reports
        // invalid.
        final MoveCommand moveCommand = new MoveCommand(gameObject, first);
        alternateAction = new ElementalMoveAction(world, team, moveCommand);
        return false;
    }

    /**
     * Triggers the ability on an {@link org.selranix.elements.api.gameobject.Elemental},
     * dealing 1 damage if this {@link Air} carries water and 2 damage otherwise
     *
     * @param index       The index inside a defined path
     * @param elemental   The Elemental that the ability gets used on
     */
    @Override
    protected void triggerOn(final int index, final Elemental elemental) {
        // The parent's effect on the elemental is applied first, then this extra damage.
        super.triggerOn(index, elemental);
        final ElementalSetter elementalSetter = new CoreProxy(elemental).create(ElementalSetter.class);
        // Carrying water weakens the hit: 1 damage with water, 2 otherwise, including when
        // carrying fire.
        if (gameObject.hasWater()) {
            elementalSetter.incrementDamage(1);
        } else {
            elementalSetter.incrementDamage(2);
        }
    }

}
