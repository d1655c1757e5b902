/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.attribute.setter;

import org.selranix.api.attribute.Damageable;

public interface DamageableSetter {

    Damageable get();

    void setDamageTaken(int damageTaken);

    default void incrementDamage(int damage) {
        setDamageTaken(get().getDamangeTaken() + damage);
    }

    default void destroy() {
        setDamageTaken(get().getTotalHealth());
    }
}
