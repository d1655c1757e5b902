/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.registry;

/**
 * Looks a registered thing up by its name; null when there is none.
 */
public interface ObjectRegistry<T> {

    T get(String name);
}
