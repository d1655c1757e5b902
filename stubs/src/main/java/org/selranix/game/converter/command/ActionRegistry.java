/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.converter.command;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.selranix.api.attribute.World;
import org.selranix.api.command.Command;
import org.selranix.api.command.CompositeCommand;
import org.selranix.api.command.ShoutCommand;
import org.selranix.api.team.Team;
import org.selranix.game.action.Action;
import org.selranix.game.action.ShoutAction;

/**
 * Turns commands into actions through the factory registered for each command class. Shouts and
 * composite commands are handled here.
 */
public class ActionRegistry {

    public interface ActionFactory {
        Action create(World world, Team team, Command command);
    }

    private final Map<Class<? extends Command>, ActionFactory> factories = new HashMap<>();

    protected void register(Class<? extends Command> commandClass, ActionFactory factory) {
        factories.put(commandClass, factory);
    }

    /**
     * Adds the actions for the command to the list; a command with no factory, or whose factory
     * gives null, adds nothing.
     */
    public void createActions(World world, Team team, Command command, List<Action> actions) {
        if (command instanceof CompositeCommand) {
            ((CompositeCommand) command).getCommands().forEach(c -> createActions(world, team, c, actions));
        } else if (command instanceof ShoutCommand) {
            actions.add(new ShoutAction(world, team, (ShoutCommand) command));
        } else if (command != null && factories.containsKey(command.getClass())) {
            Action action = factories.get(command.getClass()).create(world, team, command);
            if (action != null) {
                actions.add(action);
            }
        }
    }
}
