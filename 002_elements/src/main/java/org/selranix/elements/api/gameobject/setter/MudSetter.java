/*
 * Advances a mud tile's turn count by reading the current count and writing that count plus one.
 */
package org.selranix.elements.api.gameobject.setter;

import org.selranix.elements.api.tile.Mud;

public interface MudSetter {

  Mud get();

  void setTurnCount(int turnCount);

  default void incrementTurnCount() {
    setTurnCount(get().getTurnCount() + 1);
  }
}
