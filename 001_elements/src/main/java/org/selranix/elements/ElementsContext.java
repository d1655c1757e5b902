/*
 * Gives the universe parser three name-to-class lookups: one for game objects, one for tiles and
 * one for commands. Each lookup asks ElementsGameConfiguration for the class registered under a
 * name. It returns that class only if it is a subtype of the requested kind, so a name bound to a
 * tile class gives null from the game-object lookup. Every getter call builds a fresh, stateless
 * registry.
 */
package org.selranix.elements;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.command.Command;
import org.selranix.elements.game.ElementsGameConfiguration;
import org.selranix.game.registry.ObjectRegistry;
import org.selranix.game.stream.parser.UniverseParserContext;

public class ElementsContext implements UniverseParserContext {

	public ObjectRegistry<Class<? extends GameObject>> getGameObjectRegistry() {
		return new ObjectRegistry<Class<? extends GameObject>>() {
			@SuppressWarnings("unchecked")
			@Override
			public Class<? extends GameObject> get(String name) {
				Class<?> clazz = ElementsGameConfiguration.getClass(name);

				// An unknown name and a class of the wrong kind both end as null, so a caller
				// cannot tell the two apart.
				if (clazz != null && GameObject.class.isAssignableFrom(clazz)) {
					// The unchecked cast cannot fail, because the isAssignableFrom test just
					// before it has already confirmed the subtype.
					return (Class<? extends GameObject>) clazz;
				} else {
					return null;
				}
			}
		};
	}

	public ObjectRegistry<Class<? extends Tile>> getTileRegistry() {
		return new ObjectRegistry<Class<? extends Tile>>() {
			@Override
			@SuppressWarnings("unchecked")
			public Class<? extends Tile> get(String name) {
				Class<?> clazz = ElementsGameConfiguration.getClass(name);
				
				if(clazz != null && Tile.class.isAssignableFrom(clazz)) {
					return (Class<? extends Tile>) clazz;
				} else {
					return null;
				}
			}
		};
	}

	public ObjectRegistry<Class<? extends Command>> getCommandRegistry() {
		return new ObjectRegistry<Class<? extends Command>>() {
			@SuppressWarnings("unchecked")
			@Override
			public Class<? extends Command> get(String name) {
				Class<?> clazz = ElementsGameConfiguration.getClass(name);
				if(clazz != null && Command.class.isAssignableFrom(clazz)) {
					return (Class<? extends Command>) clazz;
				} else {
					return null;
				}
			}
		};
	}
}
