/*
 * Defines an earth elemental that carries at most one crystal, recorded as its id, and acts
 * through commands for chopping trees, picking up crystals and depositing them at a base. Trees,
 * mountains and bases block its movement. Its pathfinding cost function penalises rather than
 * blocks trees, lava, water and tiles held by teammates, so routes avoid them unless nothing
 * better exists. The overloads of pickUpCrystal and depositCrystal that take no argument find a
 * target first and then delegate to the overloads that take one.
 */
package org.selranix.elements.api.gameobject.element;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Tile;
import org.selranix.api.command.GameCommand;
import org.selranix.api.position.PathfindingData;
import org.selranix.api.position.Position;
import org.selranix.elements.api.command.elemental.earth.ChopDownTreeCommand;
import org.selranix.elements.api.command.elemental.earth.DepositCrystalCommand;
import org.selranix.elements.api.command.elemental.earth.PickUpCrystalCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gameobject.structure.Mountain;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Water;
import org.selranix.elements.game.ElementsGameConfiguration;

public class Earth extends Elemental {

  /**
   * Holds the id of the carried crystal; any value above zero counts as carrying one, while zero
   * or less means empty-handed.
   */
  protected int hasCrystal;
  private transient Position basePosition;
  private transient PathfindingData pathfindingData;

  public boolean hasCrystal() {
    return hasCrystal > 0;
  }

  public int getDamageToTree() {
    return ElementsGameConfiguration.get().getEarthTreeDamage();
  }

  public int getTotalHealth() {
    return ElementsGameConfiguration.get().getEarthHealth();
  }

  @Override
  public int getAbilityDistance() {
    return ElementsGameConfiguration.get().getEarthAbilityDistance();
  }

  @Override
  public int getAbilityDamageToTree() {
    if (hasFire()) {
      return ElementsGameConfiguration.get().getEarthWithFireAbilityTreeDamage();
    }
    if (hasWater()) {
      return ElementsGameConfiguration.get().getEarthWithWaterAbilityTreeDamage();
    }

    return 0;
  }

  /**
   * Looks up the first base of this team once and caches its position for the water cost below.
   */
  private Position getBase() {
    if (basePosition == null) {
      basePosition =
          getWorld().get(Base.class, base -> base.getTeam().equals(getTeam())).get(0).getPosition();
    }
    return basePosition;
  }

  @Override
  public boolean canMoveOnTo(Position next) {
    // Unlike air, trees also block earth here, although pathfinding still prices a tree tile as
    // passable.
    return getWorld().getTile(next).get().stream()
        .filter(
            gameObject ->
                gameObject instanceof Mountain
                    || gameObject instanceof Tree
                    || gameObject instanceof Base)
        .count()
        == 0;
  }

  public int getCrystalId() {
    return hasCrystal;
  }

  @Override
  public PathfindingData pathfinding() {
    if (pathfindingData == null) {
      pathfindingData =
          new PathfindingData(
              this,
              getHomePosition(),
              (position, defaultCost) -> {
                Tile tile = getWorld().getTile(position);

                // Returns on the first matching object, so when a tile holds several kinds the
                // order of its objects decides the cost.
                for (GameObject gameObject : tile.get()) {
                  if (gameObject instanceof Mountain) {
                    return Position.UNREACHABLE;
                  }
                  if (gameObject instanceof Base) {
                    return Position.UNREACHABLE;
                  }
                  // Extra cost is the tree health left after one hit, but at least 1: health 10
                  // and damage 3 add 7, while health 2 and damage 3 add 1.
                  if (gameObject instanceof Tree) {
                    return defaultCost
                        + Math.max(
                            1, ((Tree) gameObject).getRemainingHealth() - getDamageToTree());
                  }
                  // A teammate's tile costs a flat tree health instead of the default cost, which
                  // steers earth elementals apart.
                  if (gameObject instanceof Earth && gameObject.getTeam().equals(getTeam())) {
                    return ElementsGameConfiguration.get().getTreeHealth();
                  }
                }

                // Lava is cheap only with water, and cheaper at more than 1 health; without water
                // the cost is height × width × tree health, so a 20 × 20 map with tree health 10
                // gives 4000.
                if (tile instanceof Lava) {
                  if (hasWater()) {
                    return getRemainingHealth() > 1 ? 5 : 20;
                  } else {
                    return getWorld().getHeight()
                        * getWorld().getWidth()
                        * ElementsGameConfiguration.get().getTreeHealth();
                  }
                }

                // With fire and more than 1 health water costs 5; otherwise tree health plus the
                // base's minimum distance to the tile, so water farther from the base costs more.
                if (tile instanceof Water) {
                  if (hasFire() && getRemainingHealth() > 1) {
                    return 5;
                  }
                  return ElementsGameConfiguration.get().getTreeHealth()
                      + getBase().getMinimumDistance(position);
                }

                return defaultCost;
              });
    }

    return pathfindingData;
  }

  @GameCommand
  public void chopDownTree(Tree tree) {
    // Only stores the command on the elemental; nothing is chopped here.
    setCommand(new ChopDownTreeCommand(this, tree));
  }

  @GameCommand
  public void pickUpCrystal(Crystal crystal) {
    setCommand(new PickUpCrystalCommand(this, crystal));
  }

  @GameCommand
  public void pickUpCrystal() {
    // When pathfinding finds no crystal, no command is set and any earlier command stays.
    Crystal crystal = pathfinding().findNearest(Crystal.class);
    if (crystal != null) {
      pickUpCrystal(crystal);
    }
  }

  @GameCommand
  public void depositCrystal(Base base) {
    setCommand(new DepositCrystalCommand(this, base));
  }

  @GameCommand
  public void depositCrystal() {
    // Takes the first base of this team that the world returns.
    Base base = getWorld().get(Base.class, b -> b.getTeam().equals(getTeam())).iterator().next();
    depositCrystal(base);
  }
}
