/*
 * Turns an AI exception report into an in-game shout. run finds the first Base whose team equals
 * this action's team, then runs a ShoutAction from that base that carries the command's message.
 * The constructor rejects a null world, team or command through Assertion, so run can use them
 * without checks.
 */
package org.selranix.elements.game.action;

import org.selranix.api.attribute.World;
import org.selranix.api.command.AIExceptionCommand;
import org.selranix.api.command.ShoutCommand;
import org.selranix.api.logger.Logger;
import org.selranix.api.team.Team;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.game.action.Action;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.ShoutAction;
import org.selranix.game.assertion.Assertion;

public class AIExceptionAction implements Action {

    protected static final Logger LOGGER = Logger.getLogger(AIExceptionAction.class);

    protected World world;

    protected Team team;

    protected AIExceptionCommand command;

    public AIExceptionAction(World world, Team team, AIExceptionCommand command) {
        this.world = Assertion.assertNotNull("world", world);
        this.team = Assertion.assertNotNull("team", team);
        this.command = Assertion.assertNotNull("command", command);
    }

    @Override
    public ActionPriority getPriority() {
        return ActionPriority.DEFAULT;
    }

    @Override
    public boolean isValid() {
        // Validation never rejects this action, so the shout goes out whenever the action is run.
        return true;
    }

    @Override
    public void run() {
        Base base = world.get(Base.class, b -> b.getTeam().equals(team)).get(0);
        new ShoutAction(world, team, new ShoutCommand(base, command.message)).run();
    }
}
