/*
 * Defines an air elemental whose health, ability range and ability tree damage are read from the
 * shared game configuration on each call. Movement checks and pathfinding agree on one rule: a
 * tile holding a Mountain or a Base is blocked, and everything else is passable at normal cost.
 * The pathfinding data is built on first use and reused afterwards, and explore moves the
 * elemental to a random tile of the world when that tile is allowed.
 */
package org.selranix.elements.api.gameobject.element;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.command.GameCommand;
import org.selranix.api.position.PathfindingData;
import org.selranix.api.position.Position;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Mountain;
import org.selranix.elements.game.ElementsGameConfiguration;

public class Air extends Elemental {

  private transient PathfindingData pathfindingData;

  public int getTotalHealth() {
    return ElementsGameConfiguration.get().getAirHealth();
  }

  @Override
  public int getAbilityDistance() {
    return ElementsGameConfiguration.get().getAirAbilityDistance();
  }

  @Override
  public int getAbilityDamageToTree() {
    // Fire is checked before water, so an elemental carrying both gets the fire value; with
    // neither the ability does no tree damage.
    if (hasFire()) {
      return ElementsGameConfiguration.get().getAirWithFireAbilityTreeDamage();
    }
    if (hasWater()) {
      return ElementsGameConfiguration.get().getAirWithWaterAbilityTreeDamage();
    }

    return 0;
  }

  @Override
  public boolean canMoveOnTo(Position next) {
    if (getWorld().isOutOfBounds(next)) {
      return false;
    }

    // Other objects on the tile, such as trees or other elementals, never block air.
    return getWorld().getTile(next).get().stream()
        .filter(gameObject -> gameObject instanceof Mountain || gameObject instanceof Base)
        .count() == 0;
  }

  @GameCommand
  public void explore() {
    int width = getWorld().getWidth();
    int height = getWorld().getHeight();
    // Math.random returns a value in [0, 1), so x falls in 0 to width - 1; for example width 10
    // and 0.97 give 9.
    int x = (int) (Math.random() * width);
    int y = (int) (Math.random() * height);

    Position position = new Position(x, y);
    // A blocked tile or the current tile makes this call do nothing; no other tile is tried.
    if (canMoveOnTo(position) && !getPosition().equals(position)) {
      move(position);
    }
  }

  @Override
  public PathfindingData pathfinding() {
    // Created once and kept in a transient field, so it is left out of Java serialization and
    // rebuilt after deserialization.
    if (pathfindingData == null) {
      pathfindingData =
          new PathfindingData(
              this,
              getHomePosition(),
              (position, defaultCost) -> {
                for (GameObject gameObject : getWorld().getTile(position).get()) {
                  if (gameObject instanceof Mountain) {
                    return Position.UNREACHABLE;
                  }
                  if (gameObject instanceof Base) {
                    return Position.UNREACHABLE;
                  }
                }

                return defaultCost;
              });
    }

    return pathfindingData;
  }
}
