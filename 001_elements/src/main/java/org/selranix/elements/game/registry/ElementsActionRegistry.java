/*
 * Maps each command class to a factory that builds the matching action from the world, the team
 * and the command. Every factory is registered in the constructor through the inherited register
 * method. Each lambda casts the incoming command to the class it was registered under, so a
 * factory must only ever receive that class. The ability command is the only one whose action
 * depends on the object that issues it rather than on the command alone.
 */
package org.selranix.elements.game.registry;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.command.AIExceptionCommand;
import org.selranix.api.command.MoveCommand;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.command.elemental.DisperseCommand;
import org.selranix.elements.api.command.elemental.PickUpFireCommand;
import org.selranix.elements.api.command.elemental.PickUpWaterCommand;
import org.selranix.elements.api.command.elemental.earth.ChopDownTreeCommand;
import org.selranix.elements.api.command.elemental.earth.DepositCrystalCommand;
import org.selranix.elements.api.command.elemental.earth.PickUpCrystalCommand;
import org.selranix.elements.api.command.structure.base.SpawnCommand;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.game.action.AIExceptionAction;
import org.selranix.elements.game.action.elemental.DisperseAction;
import org.selranix.elements.game.action.elemental.ElementalMoveAction;
import org.selranix.elements.game.action.elemental.PickUpFireAction;
import org.selranix.elements.game.action.elemental.PickUpWaterAction;
import org.selranix.elements.game.action.elemental.air.AirActivateAbilityAction;
import org.selranix.elements.game.action.elemental.earth.ChopDownTreeAction;
import org.selranix.elements.game.action.elemental.earth.DepositCrystalAction;
import org.selranix.elements.game.action.elemental.earth.EarthActivateAbilityAction;
import org.selranix.elements.game.action.elemental.earth.PickUpCrystalAction;
import org.selranix.elements.game.action.structure.base.SpawnAction;
import org.selranix.game.converter.command.ActionRegistry;

public class ElementsActionRegistry extends ActionRegistry {

    public ElementsActionRegistry() {
        // Looks up the object named by the command's id and picks the action by that object's
        // kind. Any other kind, or an id that matches no object, fails both instanceof checks and
        // yields null instead of an action.
        register(ActivateAbilityCommand.class,(w,t,c) -> {
            ActivateAbilityCommand activateAbilityCommand = (ActivateAbilityCommand) c;
            GameObject gameObject = w.get(activateAbilityCommand.getGameObjectId());

            // Air is tested before Earth, so an object that matched both would get the air ability
            // action.
            if (gameObject instanceof Air) {
                return new AirActivateAbilityAction(w,t,activateAbilityCommand);
            }

            if (gameObject instanceof Earth) {
                return new EarthActivateAbilityAction(w,t,activateAbilityCommand);
            }

            return null;
        });
        // These commands map one-to-one onto a single action class, whatever kind of elemental
        // sends them.
        register(DisperseCommand.class,(w, t, c) -> new DisperseAction(w,t,(DisperseCommand) c));
        register(MoveCommand.class,(w,t,c) ->  new ElementalMoveAction(w,t,(MoveCommand)c));
        register(PickUpFireCommand.class, (w,t,c) -> new PickUpFireAction(w,t,(PickUpFireCommand) c));
        register(PickUpWaterCommand.class, (w,t,c) -> new PickUpWaterAction(w,t,(PickUpWaterCommand) c));

        // The crystal and tree commands each map to an action from the earth package.
        register(ChopDownTreeCommand.class, (w,t,c) -> new ChopDownTreeAction(w,t,(ChopDownTreeCommand)c));
        register(DepositCrystalCommand.class, (w,t,c) -> new DepositCrystalAction(w,t,(DepositCrystalCommand)c));
        register(PickUpCrystalCommand.class, (w,t,c) -> new PickUpCrystalAction(w,t,(PickUpCrystalCommand)c));
        // A base's spawn command becomes the SpawnAction that validates and creates the new
        // elemental.
        register(SpawnCommand.class,(w,t,c) -> new SpawnAction(w,t,(SpawnCommand)c));

        // An AI exception command is also turned into an action, so it passes through the same
        // registry as ordinary commands.
        register(AIExceptionCommand.class,(w,t,c) -> new AIExceptionAction(w,t,(AIExceptionCommand)c));
    }

}
