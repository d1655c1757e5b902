/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.action;

/**
 * What a command does in the world, run in the order of its priority.
 */
public interface Action {

    ActionPriority getPriority();

    boolean isValid();

    void run();
}
