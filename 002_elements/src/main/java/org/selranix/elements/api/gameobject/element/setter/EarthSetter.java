/*
 * Records the carried crystal either by its id or by a Crystal object, which forwards its id and
 * is ignored when null.
 */
package org.selranix.elements.api.gameobject.element.setter;

import org.selranix.elements.api.gameobject.structure.Crystal;

public interface EarthSetter {

  default void hasCrystal(Crystal crystal) {
    if (crystal != null) {
      hasCrystal(crystal.getId());
    }
  }

  void hasCrystal(int crystalId);
}
