/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.stream.parser;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.command.Command;
import org.selranix.game.registry.ObjectRegistry;

/**
 * Resolves the names in a universe's JSON into the game's classes.
 */
public interface UniverseParserContext {

    ObjectRegistry<Class<? extends GameObject>> getGameObjectRegistry();

    ObjectRegistry<Class<? extends Tile>> getTileRegistry();

    ObjectRegistry<Class<? extends Command>> getCommandRegistry();
}
