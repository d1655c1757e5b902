/*
 * Turn bookkeeping on a base's spawn cooldowns: incrementTurnCount advances the counter of each
 * type, and resetTurnCounter zeroes the counter of one type. Both return without effect when the
 * base has no cooldowns yet or lacks that type.
 */
package org.selranix.elements.api.gameobject.structure;

import org.selranix.elements.game.ElementsGameConfiguration;
import org.selranix.game.attribute.setter.CommandableSetter;
import org.selranix.game.attribute.setter.GameObjectSetter;

public interface BaseSetter extends CommandableSetter, GameObjectSetter {

  Base get();

  default void incrementTurnCount() {
    Base base = get();
    if (base.spawnLimits == null) {
      return;
    }

    base.spawnLimits.values().forEach(spawnLimit -> spawnLimit.increment());
  }

  default void resetTurnCounter(Class<?> type) {
    Base base = get();
    String name = ElementsGameConfiguration.getName(type);

    if (base.spawnLimits == null || !base.spawnLimits.containsKey(name)) {
      return;
    }

    base.spawnLimits.get(name).reset();
  }
}
