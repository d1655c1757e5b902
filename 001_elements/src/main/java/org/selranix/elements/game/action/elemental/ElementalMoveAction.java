/*
 * Checks whether an elemental can take the first step of its move path. When a plain move there is
 * not possible, it puts a different action in alternateAction and reports false. An Earth blocked
 * by a tree chops it, and an Earth carrying a crystal and blocked by a base deposits it. An Earth
 * about to step onto lava while holding water, or onto water while holding fire, casts its ability
 * along the path instead. Its priority, MOVE, is the one that carries the move conflict resolver.
 */
package org.selranix.elements.game.action.elemental;

import java.util.List;

import org.selranix.api.attribute.World;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.logger.Logger;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.command.elemental.earth.ChopDownTreeCommand;
import org.selranix.elements.api.command.elemental.earth.DepositCrystalCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Water;
import org.selranix.elements.game.action.ElementsActionPriority;
import org.selranix.elements.game.action.elemental.earth.ChopDownTreeAction;
import org.selranix.elements.game.action.elemental.earth.DepositCrystalAction;
import org.selranix.elements.game.action.elemental.earth.EarthActivateAbilityAction;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.MoveAction;

public class ElementalMoveAction extends MoveAction<Elemental> {

    private static final Logger LOGGER = Logger.getLogger(ElementalMoveAction.class);

    public ElementalMoveAction(World world, Team team, MoveCommand command) {
        super(world, team, command, Elemental.class);
    }

    @Override
    public ActionPriority getPriority() {
        return ElementsActionPriority.MOVE;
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
        // Only the next position, index 1 of the path, is checked; later steps are not.
        Position nextPosition = path.get(1);
        if (!gameObject.canMoveOnTo(nextPosition)) {
            List<Tree> trees = world.getTile(nextPosition).get(Tree.class);
            // The tree check comes first, so a crystal-carrying Earth facing a tile with both a
            // tree and a base chops the tree.
            if (gameObject instanceof Earth && !trees.isEmpty()) {
                ChopDownTreeCommand chopDownTreeCommand = new ChopDownTreeCommand(gameObject, trees.get(0));
                alternateAction = new ChopDownTreeAction(world, team, chopDownTreeCommand);
                return false;
            } else if (gameObject instanceof Earth && ((Earth) gameObject).hasCrystal()) {
                List<Base> bases = world.getTile(nextPosition).get(Base.class);
                if (!bases.isEmpty()) {
                    DepositCrystalCommand depositCrystalCommand = new DepositCrystalCommand(gameObject, bases.get(0));
                    alternateAction = new DepositCrystalAction(world, team, depositCrystalCommand);
                    return false;
                }
            }
            // Reached by any blocked non-Earth, and by a blocked Earth that faces neither a tree
            // nor a base it can deposit into.
            LOGGER.info(command.getName() + "command: Cannot move onto position " + nextPosition);
            return false;
        }
        if (gameObject instanceof Earth) {
            if (world.getTile(nextPosition) instanceof Lava && gameObject.hasWater()) {
                // The ability command reuses the whole move path, so the ability reaches as far
                // along it as the ability distance allows.
                ActivateAbilityCommand activateAbilityCommand = new ActivateAbilityCommand(gameObject, path);
                alternateAction = new EarthActivateAbilityAction(world, team, activateAbilityCommand);
                return false;
            } else if (world.getTile(nextPosition) instanceof Water && gameObject.hasFire()) {
                ActivateAbilityCommand activateAbilityCommand = new ActivateAbilityCommand(gameObject, path);
                alternateAction = new EarthActivateAbilityAction(world, team, activateAbilityCommand);
                return false;
            }
        }
        return true;
    }
}
