/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.selranix.api.ai.GameStateDrivenAI;
import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.World;
import org.selranix.api.command.AIExceptionCommand;
import org.selranix.api.command.Command;
import org.selranix.api.attribute.Commandable;
import org.selranix.api.gamestate.CommandGameState;
import org.selranix.api.gamestate.GameState;
import org.selranix.api.team.Team;
import org.selranix.competitor.Competitor;
import org.selranix.game.action.Action;
import org.selranix.game.action.ActionPriority;
import org.selranix.game.action.GameObjectAction;
import org.selranix.game.attribute.setter.CommandableSetter;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.attribute.setter.GameObjectSetter;
import org.selranix.game.converter.command.ActionRegistry;
import org.selranix.game.turn.Turn;
import org.selranix.listener.GameListener;

/**
 * A match between competitors, team i playing for competitor i. Each turn every AI gives its
 * commands on its own view of the match; the commands become actions, which run by priority.
 */
public abstract class Game {

    private final List<Competitor> competitors;
    private final List<Team> teams = new ArrayList<>();
    private final List<GameListener> listeners = new ArrayList<>();
    private World world;
    private GameState state;

    public Game(List<Competitor> competitors) {
        this.competitors = competitors;
        for (int i = 0; i < competitors.size(); i++) {
            teams.add(new Team(competitors.get(i).getName(), i));
        }
    }

    protected abstract GameState createInternalGameState();

    protected ActionRegistry createActionRegistry() {
        return new ActionRegistry();
    }

    protected GameState createTeamGameState(GameState globalGameState, Team team) {
        return globalGameState;
    }

    public boolean isGameDone(int currentTurn, int numberOfTurns) {
        return currentTurn >= numberOfTurns;
    }

    /**
     * Clears every object's command and shout, so that each lasts one turn.
     */
    protected void beforeTurn() {
        for (Commandable commandable : world.get(Commandable.class)) {
            CommandableSetter setter = new CoreProxy(commandable).create(CommandableSetter.class);
            setter.setCommand(null);
            setter.setShout(null);
        }
    }

    protected void afterTurn() {
    }

    public World getWorld() {
        return world;
    }

    /**
     * Binds each object's team to this match's team of the same index, then makes the internal
     * state.
     */
    public void setWorld(World world) {
        this.world = world;
        for (GameObject gameObject : world.get(GameObject.class)) {
            int index = gameObject.getTeam().getIndex();
            if (index >= 0 && index < teams.size()) {
                new CoreProxy(gameObject).create(GameObjectSetter.class).setTeam(teams.get(index));
            }
        }
        state = createInternalGameState();
    }

    public List<Team> getTeams() {
        return teams;
    }

    public GameState getState() {
        return state;
    }

    public void addGameListener(GameListener listener) {
        listeners.add(listener);
    }

    /**
     * Plays turns until isGameDone says the match is over.
     */
    public void run(int numberOfTurns) {
        listeners.forEach(listener -> listener.gameStarted(state, numberOfTurns));
        int turnsPlayed = 0;
        while (!isGameDone(turnsPlayed, numberOfTurns)) {
            listeners.forEach(listener -> listener.turnStarted(state));
            beforeTurn();
            ActionRegistry registry = createActionRegistry();
            List<Action> actions = new ArrayList<>();
            for (Team team : teams) {
                registry.createActions(world, team, takeTurn(team), actions);
            }
            runActions(actions);
            afterTurn();
            Turn turn = new Turn(++turnsPlayed);
            listeners.forEach(listener -> listener.turnComplete(turn, teams, state));
        }
        listeners.forEach(listener -> listener.gameFinished(state));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Command takeTurn(Team team) {
        GameState view = createTeamGameState(state, team);
        try {
            ((GameStateDrivenAI) competitors.get(team.getIndex()).getAI()).takeTurn(view);
            return ((CommandGameState) view).getCommand();
        } catch (Exception e) {
            return new AIExceptionCommand(e.getMessage());
        }
    }

    /**
     * Checks each action once, taking its alternate while it is invalid, then runs the valid ones
     * by ascending priority, resolving each priority's conflicts after its actions.
     */
    private void runActions(List<Action> actions) {
        List<Action> valid = new ArrayList<>();
        for (Action action : actions) {
            while (action != null && !action.isValid()) {
                action = action instanceof GameObjectAction ? ((GameObjectAction<?, ?>) action).getAlternateAction() : null;
            }
            if (action != null) {
                valid.add(action);
            }
        }
        Map<Action, ActionPriority> priorities = new IdentityHashMap<>();
        valid.forEach(action -> priorities.put(action, action.getPriority()));
        valid.sort(Comparator.comparingInt(action -> priorities.get(action).getValue()));
        for (int i = 0; i < valid.size(); i++) {
            ActionPriority priority = priorities.get(valid.get(i));
            valid.get(i).run();
            if (i + 1 == valid.size() || priorities.get(valid.get(i + 1)).getValue() != priority.getValue()) {
                priority.resolveConflicts(world);
            }
        }
    }
}
