/*
 * Runs an Elements match on top of the generic Game. It supplies the action registry, a hidden
 * internal state and a separate game-state view per team, decides when the match ends, and applies
 * the world rules around each turn. beforeTurn removes dead objects and records each elemental's
 * position. afterTurn uses those recorded positions to undo the moves of elementals that died,
 * makes them disperse, applies tile effects to earths, drops the crystals of dead earths, then
 * ages stuns, mud tiles and base counters.
 */
package org.selranix.elements.game;

import java.util.Arrays;

import org.selranix.api.attribute.Damageable;
import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.attribute.WorldSetter;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.gamestate.GameState;
import org.selranix.api.team.Team;
import org.selranix.competitor.Competitor;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.command.elemental.DisperseCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.setter.ElementalSetter;
import org.selranix.elements.api.gameobject.setter.MudSetter;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.BaseSetter;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.gamestate.ElementsHiddenGameState;
import org.selranix.elements.api.tile.Grass;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Mud;
import org.selranix.elements.api.tile.Water;
import org.selranix.elements.game.action.elemental.DisperseAction;
import org.selranix.elements.game.action.structure.base.SpawnAction;
import org.selranix.elements.game.registry.ElementsActionRegistry;
import org.selranix.game.Game;
import org.selranix.game.attribute.setter.CoreProxy;
import org.selranix.game.attribute.setter.PositionableSetter;
import org.selranix.game.converter.command.ActionRegistry;
import org.selranix.game.stream.parser.UniverseParserContext;
import org.selranix.game.stream.serializer.GsonSerializer;
import org.selranix.parser.TeamGameStateParser;
import org.json.JSONObject;

public class ElementsGame extends Game {

    /**
     * Passed to every TeamGameStateParser built for a team view.
     */
    private UniverseParserContext context;

    public ElementsGame(UniverseParserContext context, Competitor... competitors) {
        super(Arrays.asList(competitors));
        this.context = context;
    }

    protected ActionRegistry createActionRegistry() {
        return new ElementsActionRegistry();
    }

    @Override
    protected ElementsGameState createInternalGameState() {
        return new ElementsHiddenGameState(getWorld(), getTeams());
    }

    /**
     * Each call serializes the current full state to JSON with Gson and parses it again for the
     * given team, so every team view comes from a fresh parse.
     */
    protected GameState createTeamGameState(GameState globalGameState, Team team) {
        JSONObject rawGameState = new GsonSerializer().serialize(getState());
        TeamGameStateParser parser = new TeamGameStateParser(team,
                ElementsGameState.class, context);
        return parser.parse(rawGameState);
    }

    @Override
    public boolean isGameDone(int currentTurn, int numberOfTurns) {
        // An empty world ends the match immediately.
        if(World.EMPTY.equals(getWorld())) {
            return true;
        }

        // Crystals count whether they lie in the world or are carried by an earth. While any
        // remain, the base class's turn rule decides the end; once none remain, the match ends at
        // once.
        boolean anyNeutralCrystalsLeft = getWorld().get(Crystal.class).size() > 0;
        boolean areCrystalsLeft = anyNeutralCrystalsLeft || getWorld().get(Earth.class)
                .stream()
                .filter(earth -> earth.hasCrystal())
                .count() > 0;


        if (areCrystalsLeft) {
            return super.isGameDone(currentTurn, numberOfTurns);
        }

        return true;
    }

    @Override
    protected void beforeTurn() {
        /* Delete dead ones */
        super.beforeTurn();
        // Only objects that are both Damageable and GameObject are removed. Because removal
        // happens here rather than in afterTurn, elementals that died are still in the world when
        // afterTurn inspects them.
        getWorld().get(Damageable.class).forEach(object -> {
            if(object.isDead() && object instanceof GameObject) {
                WorldSetter.remove(getWorld(), (GameObject) object);
            }
        });

        /* Store old positions */
        getWorld().get(Elemental.class).forEach(element -> {
            // The previous position stored here is what afterTurn restores when a dead elemental's
            // move is undone.
            PositionableSetter positionableSetter = new CoreProxy(element).create(PositionableSetter.class);
            positionableSetter.setPreviousPosition(element.getPosition());
        });
    }

    protected void afterTurn() {
        /* Dead elementals undo their move and disperse */
        getWorld().get(Elemental.class).forEach(object -> {
            // A dead elemental that issued a move is put back where the turn began. Unless its
            // command was an ability activation, that command is then replaced with a
            // DisperseCommand.
            if (object.isDead()) {
                if (object.getCommand() instanceof MoveCommand) {
                    PositionableSetter.undo(object, object.getPreviousPosition());
                }
                if (!(object.getCommand() instanceof ActivateAbilityCommand)) {
                    ElementalSetter setter = new CoreProxy(object).create(ElementalSetter.class);
                    setter.setCommand(new DisperseCommand(object));
                }
            }
        });

        getWorld().get(Earth.class).forEach(earth -> {
            // Tile effects on earth elementals
            Tile tile = earth.getWorld().getTile(earth.getPosition());
            if (tile instanceof Water) {
                WorldSetter worldSetter = new CoreProxy(getWorld()).create(WorldSetter.class);
                worldSetter.setTile(earth.getPosition(), Mud.class, ElementsGameConfiguration.getName(Mud.class));
                DisperseAction.execute(earth);
            }
            if (tile instanceof Lava) {
                DisperseAction.execute(earth);
            }
            if (tile instanceof Mud) {
                // An earth that is already stunned leaves the mud in place. Otherwise the earth is
                // stunned for 1 and the mud turns back to grass.
                if (!earth.isStunned()) {
                    ElementalSetter setter = new CoreProxy(earth).create(ElementalSetter.class);
                    setter.triggerStun(1);
                    WorldSetter worldSetter = new CoreProxy(getWorld()).create(WorldSetter.class);
                    worldSetter.setTile(earth.getPosition(), Grass.class, ElementsGameConfiguration.getName(Grass.class));
                }
            }
            // Crystal
            if (earth.hasCrystal() && earth.isDead()) {
                SpawnAction.spawnGameObject(Crystal.class, earth.getUniverse(), earth.getPosition(), Team.NEUTRAL, earth.getCrystalId());
            }
        });
        // Runs after the mud stun above, so it also applies to a stun triggered this same pass.
        getWorld().get(Elemental.class).forEach(elemental -> new CoreProxy(elemental).create(ElementalSetter.class).decrementStun());
        World world = getWorld();
        // Mud progression
        world.getTiles(tile -> {
            if (tile instanceof Mud) {
                if (!tile.get(Earth.class).isEmpty() || !tile.get(Crystal.class).isEmpty()) {
                    MudSetter mudSetter = new CoreProxy(tile).create(MudSetter.class);
                    mudSetter.setTurnCount(0);
                } else {
                    if (((Mud)tile).getTurnCount() >= ElementsGameConfiguration.get().getMudToTreeTurn()) {
                        WorldSetter worldSetter = new CoreProxy(world).create(WorldSetter.class);
                        worldSetter.setTile(tile.getPosition(), Grass.class, ElementsGameConfiguration.getName(Grass.class));
                        SpawnAction.spawnGameObject(Tree.class, tile.getUniverse(), tile.getPosition(), Team.NEUTRAL);
                    } else {
                        MudSetter mudSetter = new CoreProxy(tile).create(MudSetter.class);
                        mudSetter.incrementTurnCount();
                    }
                }
            }
        });

        // Every base's turn counter advances once per turn.
        world.get(Base.class).forEach(base -> {
            BaseSetter baseSetter = new CoreProxy(base).create(BaseSetter.class);
            baseSetter.incrementTurnCount();
        });
    }

}
