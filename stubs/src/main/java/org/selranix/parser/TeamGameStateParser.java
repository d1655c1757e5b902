/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.attribute.WorldSetter;
import org.selranix.api.gamestate.GameState;
import org.selranix.api.team.Team;
import org.selranix.game.stream.parser.UniverseParserContext;
import org.selranix.game.stream.serializer.CommandTypeAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * Builds a separate world from a universe's JSON (a serialized state or a map file) and makes one
 * team's view of it with the state class's (World, List of Team, Team) constructor. Tiles, objects
 * and commands whose names the context does not know are skipped.
 */
public class TeamGameStateParser {

    private final Team team;
    private final Class<? extends GameState> gameStateClass;
    private final UniverseParserContext context;
    private final Gson gson;

    public TeamGameStateParser(Team team, Class<? extends GameState> gameStateClass, UniverseParserContext context) {
        this.team = team;
        this.gameStateClass = gameStateClass;
        this.context = context;
        this.gson = new GsonBuilder().registerTypeAdapterFactory(new CommandTypeAdapterFactory(context)).create();
    }

    public GameState parse(JSONObject rawGameState) {
        JsonObject universe = JsonParser.parseString(rawGameState.toString()).getAsJsonObject();
        World world = new World(universe.get("width").getAsInt(), universe.get("height").getAsInt());
        for (JsonElement element : universe.getAsJsonArray("tiles")) {
            Class<? extends Tile> tileClass = context.getTileRegistry().get(name(element));
            if (tileClass != null) {
                WorldSetter.setTile(world, gson.fromJson(element, tileClass));
            }
        }
        for (JsonElement element : universe.getAsJsonArray("objects")) {
            Class<? extends GameObject> objectClass = context.getGameObjectRegistry().get(name(element));
            if (objectClass != null) {
                WorldSetter.add(world, gson.fromJson(element, objectClass));
            }
        }
        List<Team> teams = universe.has("teams") ? gson.fromJson(universe.get("teams"), new TypeToken<ArrayList<Team>>() {}.getType()) : new ArrayList<>();
        try {
            return gameStateClass.getConstructor(World.class, List.class, Team.class).newInstance(world, teams, team);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make a " + gameStateClass.getSimpleName(), e);
        }
    }

    private static String name(JsonElement element) {
        return element.getAsJsonObject().get("name").getAsString();
    }
}
