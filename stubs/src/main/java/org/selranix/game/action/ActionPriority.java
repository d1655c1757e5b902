/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.action;

import org.selranix.api.attribute.World;

/**
 * Actions run by ascending value; after each value's actions have run, its conflicts are resolved.
 */
public interface ActionPriority {

    ActionPriority DEFAULT = new ActionPriority() {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public void resolveConflicts(World world) {
        }
    };

    int getValue();

    void resolveConflicts(World world);
}
