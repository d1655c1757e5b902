/*
 * Counts turns since a base last spawned one elemental type and decides whether it may spawn that
 * type again. The type is stored as its configuration name and turned back into a class through
 * the configuration whenever it is checked.
 */
package org.selranix.elements.api.gameobject.structure;

import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.game.ElementsGameConfiguration;

public class SpawnLimits {

  private static final int MAX_ELEMENTALS = 10;
  private static final int TURN_WAIT_MULTIPLIER = 2;

  private final String name;
  private int turnsSinceLastSpawn;

  public SpawnLimits(Class<? extends Elemental> type) {
    name = ElementsGameConfiguration.getName(type);
  }

  public void reset() {
    turnsSinceLastSpawn = 0;
  }

  public void increment() {
    turnsSinceLastSpawn++;
  }

  @SuppressWarnings("unchecked")
  private Class<? extends Elemental> getType() {
    return (Class<? extends Elemental>) ElementsGameConfiguration.getClass(name);
  }

  public boolean canSpawn(Base base) {
    boolean alreadyElementOnPosition = base.getWorld().getTile(base.getPosition()).get(getType()).size() > 0;
    // Counts elementals of every type on the base's team against the cap of 10.
    boolean tooManyElementals =
        base.getWorld()
                .get(Elemental.class, elemental -> elemental.getTeam().equals(base.getTeam()))
                .size()
            >= MAX_ELEMENTALS;

    int numberOfElementals = base.getWorld().get(getType(), elemental -> elemental.getTeam().equals(base.getTeam())).size();
    // The wait is 2 turns per living elemental of this type: with 3 of them, 5 turns give 6 - 5 =
    // 1, so spawning waits, while 6 turns allow it, and with none there is no wait.
    boolean waitForTurnCount = numberOfElementals * TURN_WAIT_MULTIPLIER - turnsSinceLastSpawn > 0;

    return !alreadyElementOnPosition && !tooManyElementals && !waitForTurnCount;
  }
}
