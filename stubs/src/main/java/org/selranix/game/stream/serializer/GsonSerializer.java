/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.stream.serializer;

import org.json.JSONObject;
import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.gamestate.GameState;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Writes a whole game state: its teams, the world's size, and every tile and every object with
 * all their non-transient fields.
 */
public class GsonSerializer {

    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new CommandTypeAdapterFactory(null)).create();

    public JSONObject serialize(GameState state) {
        World world = state.world();
        JsonObject universe = new JsonObject();
        universe.add("teams", gson.toJsonTree(state.getTeams()));
        universe.addProperty("width", world.getWidth());
        universe.addProperty("height", world.getHeight());
        JsonArray tiles = new JsonArray();
        world.getTiles(tile -> tiles.add(gson.toJsonTree(tile)));
        universe.add("tiles", tiles);
        JsonArray objects = new JsonArray();
        world.get(GameObject.class).forEach(gameObject -> objects.add(gson.toJsonTree(gameObject)));
        universe.add("objects", objects);
        return new JSONObject(universe.toString());
    }
}
