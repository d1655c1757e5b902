package org.selranix.elements.game.action.elemental.earth;

import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.setter.ElementalSetter;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.tile.Grass;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Mud;
import org.selranix.elements.api.tile.Water;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.elements.game.action.elemental.ActivateAbilityAction;
import org.selranix.elements.game.action.elemental.ElementalMoveAction;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.attribute.setter.DamageableSetter;

/**
 * {@link org.selranix.elements.game.action.elemental.ActivateAbilityAction} implementation for {@link Earth}
 */
public class EarthActivateAbilityAction extends ActivateAbilityAction<Earth> {

    /**
     * Constructor
     *
     * @param world   The {@link World} the {@link org.selranix.elements.api.gameobject.element.Earth} is in (Set in parent constructor)
     * @param team    The {@link Team} the {@link GameObject} belongs to (Set in parent constructor)
     * @param command The {@link ActivateAbilityCommand} to perform
     */
    public EarthActivateAbilityAction(World world, Team team, ActivateAbilityCommand command) {
        super(world, team, command, Earth.class);
    }

    /**
     * @return The {@link org.selranix.game.action.ActionPriority} of this {@link org.selranix.game.action.Action}
     */
    @Override
    public ActionPriority getPriority() {
        // Water is checked before fire, so an Earth carrying both gets the water priority. An
        // Earth carrying neither gets UNKNOWN.
        if (gameObject.hasWater()) {
            return ElementsActionPriority.EARTH_ABILITY_WATER;
        } else if (gameObject.hasFire()) {
            return ElementsActionPriority.EARTH_ABILITY_FIRE;
        } else {
            return ElementsActionPriority.UNKNOWN;
        }
    }

    /**
     * Skips the first path entry if it is the {@link Earth}'s own position.
     *
     * @return Boolean {@link GameObjectAction#isValid()} and {@link Earth} is adjacent to the first Position of the path
     */
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        Position first = command.path.get(0);
        // A path starting on the Earth's own tile has that entry dropped. command.path is
        // replaced, so later triggering sees the shorter path. For example, [own, A, B] becomes
        // [A, B].
        if (gameObject.getPosition().equals(first)) {
            if (command.path.size() > 1) {
                command.path = command.path.subPath(1, command.path.size());
                first = command.path.get(0);
            } else {
                LOGGER.info(command.getName() + " command: Cannot use command on your own tile");
                return false;
            }
        }
        // Unlike Air, Earth must be next to the first entry; standing on it is not accepted.
        if (gameObject.getPosition().isAdjacentTo(first)) {
            return true;
        }
        // Out of range: the Earth walks toward the first entry instead, and this action reports
        // invalid.
        final MoveCommand moveCommand = new MoveCommand(gameObject, first);
        alternateAction = new ElementalMoveAction(world, team, moveCommand);
        return false;
    }

    /**
     * Does nothing if not triggered at first position; if triggered at first position, turns a Grass tile into Lava
     * when carrying fire, into Water when carrying water, and otherwise defers to the parent
     *
     * @param index The index inside a defined path
     * @param tile  The tile the ability is being used on
     * @return The tile to replace the tile with
     */
    @Override
    protected Class<? extends Tile> triggerOn(final int index, final Grass tile) {
        // Only index 0 changes tiles. The neighbours reached by triggerAbility arrive with index
        // 1, and null leaves their tiles unchanged.
        if (index != 0) {
            return null;
        }
        // Here fire is checked before water, the reverse of getPriority, so an Earth carrying both
        // turns Grass into Lava.
        if (gameObject.hasFire()) {
            return Lava.class;
        } else if (gameObject.hasWater()) {
            return Water.class;
        } else {
            return super.triggerOn(index, tile);
        }
    }

    /**
     * Does nothing if not triggered at first position; otherwise defers to the parent
     *
     * @param index The index inside a defined path
     * @param tile  The tile the ability is being used on
     * @return The tile to replace the tile with
     */
    @Override
    protected Class<? extends Tile> triggerOn(final int index, final Lava tile) {
        if (index != 0) {
            return null;
        }
        return super.triggerOn(index, tile);
    }

    /**
     * Does nothing if not triggered at first position; otherwise defers to the parent
     *
     * @param index The index inside a defined path
     * @param tile  The tile the ability is being used on
     * @return The tile to replace the tile with
     */
    @Override
    protected Class<? extends Tile> triggerOn(final int index, final Mud tile) {
        if (index != 0) {
            return null;
        }
        return super.triggerOn(index, tile);
    }

    /**
     * Does nothing if not triggered at first position; if triggered at first position, turns a Water tile into Grass
     * when carrying fire, and otherwise defers to the parent
     *
     * @param index The index inside a defined path
     * @param tile  The tile the ability is being used on
     * @return The tile to replace the tile with
     */
    @Override
    protected Class<? extends Tile> triggerOn(final int index, final Water tile) {
        if (index != 0) {
            return null;
        }
        // Fire dries Water into Grass. With water or nothing carried, the parent decides.
        if (gameObject.hasFire()) {
            return Grass.class;
        } else {
            return super.triggerOn(index, tile);
        }
    }

    /**
     * If triggered in first position, defers to the parent, otherwise it does damage to the tree
     *
     * @param index The index inside a defined path
     * @param tree  The tree the ability is being used on
     */
    @Override
    protected void triggerOn(final int index, final Tree tree) {
        // The centre tree gets the parent's effect. Each neighbouring tree takes half of
        // getAbilityDamageToTree, rounded down but at least 1. For example, 5 gives 2 and 1 gives
        // 1.
        if(index == 0) {
            super.triggerOn(index, tree);
        } else {
            final DamageableSetter damageableSetter = new CoreProxy(tree).create(DamageableSetter.class);
            damageableSetter.incrementDamage(Math.max(1, gameObject.getAbilityDamageToTree()/2));
        }

    }

    /**
     * Triggers the ability on an {@link org.selranix.elements.api.gameobject.Elemental}, dealing 2 damage
     *
     * @param index       The index inside a defined path
     * @param elemental   The Elemental that the ability gets used on
     */
    @Override
    protected void triggerOn(final int index, final Elemental elemental) {
        // Unlike Air, the extra damage is always 2, whatever the Earth carries. It applies at
        // every index, so elementals on neighbouring tiles are hit too.
        super.triggerOn(index, elemental);
        final ElementalSetter elementalSetter = new CoreProxy(elemental).create(ElementalSetter.class);
        elementalSetter.incrementDamage(2);
    }

    /**
     * If this is the first position in the path, each adjacent {@link Position} will also have the ability's effects triggered on them
     *
     * @param index    The index inside a defined path
     * @param position The base {@link Position} on this path entry to start a path
     */
    @Override
    protected void triggerAbility(final int index, final Position position) {
        // The parent handles this position first. Only at index 0 does the effect spread, one ring
        // out. Neighbours are passed index 1, so they do not spread further.
        super.triggerAbility(index, position);
        if (index == 0) {
            for (final Position p : position.getAdjacent()) {
                // Out-of-bounds neighbours and the Earth's own tile are skipped, so the spread
                // never hits the caster's position.
                if (!gameObject.getWorld().isOutOfBounds(p) && !gameObject.getPosition().equals(p)) {
                    triggerAbility(index + 1, p);
                }
            }
        }
    }
}
