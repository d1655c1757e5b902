/*
 * Casts an elemental's fire or water ability along a path. isValid needs an unstunned elemental
 * that holds fire or water and a valid path. run walks the path up to the elemental's ability
 * distance and stops before the first position holding a Mountain or Base. At each step
 * triggerAbility may convert the tile, and it damages trees and changes elementals there. The
 * caster then takes 1 damage and the trimmed command is stored; the protected triggerOn overloads
 * let subclasses change each effect.
 */
package org.selranix.elements.game.action.elemental;

import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.attribute.WorldSetter;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.setter.ElementalSetter;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Mountain;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.tile.Grass;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Mud;
import org.selranix.elements.api.tile.Water;
import org.selranix.elements.game.ElementsGameConfiguration;
import org.selranix.game.action.GameObjectAction;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.attribute.setter.DamageableSetter;

public abstract class ActivateAbilityAction<GO extends Elemental>
        extends GameObjectAction<GO, ActivateAbilityCommand> {

    public ActivateAbilityAction(World world, Team team, ActivateAbilityCommand command, Class<GO> clazz) {
        super(world, team, command, clazz);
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
        if (!gameObject.hasFire() && !gameObject.hasWater()) {
            LOGGER.info(command.getName() + "command: " + gameObject + " does not have a fire or water attribute");
            return false;
        }
        if (!Path.isValid(command.path)) {
            LOGGER.info(command.getName() + "command: The given path is not valid " + command.path);
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        int abilityDistance = gameObject.getAbilityDistance();
        int distanceTraveled;
        // Steps run from index 0 while both the path and the ability distance allow, so a
        // 5-position path with distance 3 touches indices 0 to 2.
        for( distanceTraveled = 0 ; distanceTraveled < command.path.size() && distanceTraveled < abilityDistance; distanceTraveled++){
            final Position position = command.path.get(distanceTraveled);
            boolean cannotUseAbilityOnPosition = world.getTile(position).get()
                    .stream()
                    .anyMatch(
                            go -> go instanceof Mountain || (
                                            go instanceof Base)
                    );
            if (cannotUseAbilityOnPosition) {
                break;
            }
            triggerAbility(distanceTraveled, command.path.get(distanceTraveled));
        }
        // The stored path is cut to the ability distance even when the walk stopped earlier at a
        // Mountain or Base.
        if (command.path.size() > abilityDistance) {
            command.path = command.path.subPath(0, abilityDistance);
        }
        // Using the ability costs the caster 1 damage.
        new CoreProxy(gameObject).create(ElementalSetter.class).incrementDamage(1);
        setGameObjectCommand();
    }

    /**
     * Each overload returns the tile class to replace the tile with, or null to leave it; index is
     * the step along the path. Water turns grass to mud.
     */
    protected Class<? extends Tile> triggerOn(int index, Grass grass) {
        if (gameObject.hasWater()) {
            return Mud.class;
        }
        return null;
    }

    protected Class<? extends Tile> triggerOn(int index, Lava lava) {
        if (gameObject.hasWater()) {
            return Grass.class;
        }
        return null;
    }

    protected Class<? extends Tile> triggerOn(int index, Water water) {
        return null;
    }

    /**
     * Fire is checked first, so mud becomes grass under a fire caster and becomes water only when
     * the caster holds water without fire.
     */
    protected Class<? extends Tile> triggerOn(int index, Mud mud) {
        if (gameObject.hasFire()) {
            return Grass.class;
        } else if (gameObject.hasWater()) {
            return Water.class;
        }
        return null;
    }

    protected void triggerOn(int index, Tree tree) {
        new CoreProxy(tree).create(DamageableSetter.class).incrementDamage(gameObject.getAbilityDamageToTree());
    }

    /**
     * Every elemental on the tile is stunned for one turn, whatever its team. A fire caster strips
     * water and a water caster strips fire, and either renames an Air or Earth target back to its
     * plain element name.
     */
    protected void triggerOn(int index, Elemental elemental) {
        ElementalSetter setter = new CoreProxy(elemental).create(ElementalSetter.class);
        setter.triggerStun(1);
        if (this.gameObject.hasFire() && elemental.hasWater()) {
            setter.hasWater(false);
            if (elemental instanceof Air) {
                setter.setName("air");
            } else if (elemental instanceof Earth) {
                setter.setName("earth");
            }
        }
        if (this.gameObject.hasWater() && elemental.hasFire()) {
            setter.hasFire(false);
            if (elemental instanceof Air) {
                setter.setName("air");
            } else if (elemental instanceof Earth) {
                setter.setName("earth");
            }
        }
    }

    protected void triggerAbility(int index, Position position) {
        Tile tile = gameObject.getWorld().getTile(position);
        boolean hasTree = tile.get(Tree.class).stream().count() != 0;
        boolean hasEarth = tile.get(Earth.class).stream().filter(go -> !go.isDead()).count() != 0;
        boolean hasMountain = tile.get(Mountain.class).size() != 0;
        boolean hasBase = tile.get(Base.class).size() != 0;
        // A tile is converted only when nothing blocks it: a tree, a living Earth, a Mountain or a
        // Base. A dead Earth does not block.
        if (!hasTree && !hasEarth && !hasMountain && !hasBase) {
            Class<? extends Tile> newClass = null;
            if (tile instanceof Grass) {
                newClass = triggerOn(index, (Grass) tile);
            } else if (tile instanceof Lava) {
                newClass = triggerOn(index, (Lava) tile);
            } else if (tile instanceof Water) {
                newClass = triggerOn(index, (Water) tile);
            } else if (tile instanceof Mud) {
                newClass = triggerOn(index, (Mud) tile);
            }

            if (newClass != null) {
                // The new tile gets the name ElementsGameConfiguration gives its class.
                new CoreProxy(gameObject.getWorld()).create(WorldSetter.class)
                        .setTile(position, newClass, ElementsGameConfiguration.getName(newClass));
            }
        }
        // Trees and elementals are affected whether or not the tile was converted.
        tile.get(Tree.class).forEach(
                tree -> triggerOn(index, tree)
        );
        tile.get(Elemental.class).forEach(
                el -> triggerOn(index, el)
        );
    }

}
