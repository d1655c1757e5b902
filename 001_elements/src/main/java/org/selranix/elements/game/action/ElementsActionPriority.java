/*
 * Lists the priorities of Elements actions, each with an integer value and an optional world-wide
 * conflict resolver; resolveConflicts does nothing when no resolver is set. Only MOVE has one, an
 * ElementsMoveResolveConflict.
 */
package org.selranix.elements.game.action;

import java.util.function.Consumer;

import org.selranix.api.attribute.World;
import org.selranix.game.action.ActionPriority;

public enum ElementsActionPriority implements ActionPriority {

    UNKNOWN(-1),

    PICK_UP(1),

    EARTH_ABILITY_WATER(2),

    EARTH_ABILITY_FIRE(3),

    AIR_ABILITY_WATER(4),

    AIR_ABILITY_FIRE(5),

    CHOP(6),

    DISPERSE(7),

    /**
     * This single resolver instance lives as long as the enum constant, so its internal state is
     * reused across every call.
     */
    MOVE(8, new ElementsMoveResolveConflict()),

    SPAWN(9);

    private final int priority;

    private final Consumer<World> resolveConflict;

    ElementsActionPriority() {
        this(0);
    }

    ElementsActionPriority(int priority) {
        this(priority, null);
    }

    ElementsActionPriority(int priority, Consumer<World> resolveConflict) {
        this.priority = priority;
        this.resolveConflict = resolveConflict;
    }

    @Override
    public int getValue() {
        return priority;
    }

    @Override
    public void resolveConflicts(World world) {
        if (resolveConflict != null) {
            resolveConflict.accept(world);
        }
    }
}
