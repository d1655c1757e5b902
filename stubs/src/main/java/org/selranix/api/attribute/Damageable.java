/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.attribute;

public interface Damageable {

    int getTotalHealth();

    int getDamangeTaken();

    default int getRemainingHealth() {
        return Math.max(0, getTotalHealth() - getDamangeTaken());
    }

    default boolean isDead() {
        return getRemainingHealth() <= 0;
    }
}
