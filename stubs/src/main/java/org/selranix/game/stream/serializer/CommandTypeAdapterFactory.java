/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.stream.serializer;

import java.io.IOException;

import org.selranix.api.command.Command;
import org.selranix.game.stream.parser.UniverseParserContext;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Writes each command with its fields and its name, and reads it back as the class that the
 * context's command registry gives for that name (null for an unknown name).
 */
public class CommandTypeAdapterFactory implements TypeAdapterFactory {

    private final UniverseParserContext context;

    public CommandTypeAdapterFactory(UniverseParserContext context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!Command.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        TypeAdapterFactory self = this;
        TypeAdapter<JsonElement> json = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T command) throws IOException {
                if (command == null) {
                    out.nullValue();
                    return;
                }
                TypeAdapter<T> fields = (TypeAdapter<T>) gson.getDelegateAdapter(self, TypeToken.get(command.getClass()));
                JsonObject object = fields.toJsonTree(command).getAsJsonObject();
                object.addProperty("name", ((Command) command).getName());
                json.write(out, object);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement element = json.read(in);
                if (element.isJsonNull()) {
                    return null;
                }
                Class<? extends Command> commandClass = context.getCommandRegistry().get(element.getAsJsonObject().get("name").getAsString());
                if (commandClass == null || !type.getRawType().isAssignableFrom(commandClass)) {
                    return null;
                }
                return (T) gson.getDelegateAdapter(self, TypeToken.get(commandClass)).fromJsonTree(element);
            }
        };
    }
}
