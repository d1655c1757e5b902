/*
 * A damageable tree structure whose damage taken is stored on it, while its total health comes
 * from the game configuration's tree health.
 */
package org.selranix.elements.api.gameobject.structure;

import org.selranix.api.attribute.Damageable;
import org.selranix.elements.api.gameobject.Structure;
import org.selranix.elements.game.ElementsGameConfiguration;

public class Tree extends Structure implements Damageable {

  protected int damageTaken;

  public int getDamangeTaken() {
    return damageTaken;
  }

  public int getTotalHealth() {
    return ElementsGameConfiguration.get().getTreeHealth();
  }
}
