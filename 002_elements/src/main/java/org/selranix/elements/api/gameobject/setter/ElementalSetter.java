/*
 * Write side of an elemental: fire and water flags and stun state. triggerStun marks the stun as
 * applied this turn and sets its count, and decrementStun lowers the count by one only while
 * stunned, then clears the this-turn flag.
 */
package org.selranix.elements.api.gameobject.setter;

import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.game.attribute.setter.CommandableSetter;
import org.selranix.game.attribute.setter.DamageableSetter;
import org.selranix.game.attribute.setter.GameObjectSetter;
import org.selranix.game.attribute.setter.PositionableSetter;

public interface ElementalSetter
    extends GameObjectSetter, PositionableSetter, CommandableSetter, DamageableSetter {

  @Override
  Elemental get();

  void hasFire(boolean fire);

  void hasWater(boolean water);

  void setStun(int stun);

  void setStunnedOnThisTurn(boolean stunnedOnThisTurn);

  default void triggerStun(int stunCount) {
    setStunnedOnThisTurn(true);
    setStun(stunCount);
  }

  default void decrementStun() {
    // The stunned check stops the count from dropping below the value at which stunning ends.
    if (get().isStunned()) {
      setStun(get().getStunCount() - 1);
    }

    setStunnedOnThisTurn(false);
  }
}
