/*
 * Decides one team's moves each turn in an Elements match. It makes every elemental shout, tries
 * to spawn an air, and spawns an earth only when that fails and fewer than three earths exist.
 * Each earth either deposits the crystal it carries, chases a rival earth that carries a crystal,
 * or goes for the nearest crystal. Each air either attacks when it holds an attribute or collects
 * fire or water. Earths and airs share the attack helper, which hunts crystal-carrying rival
 * earths or, when there are none, uses water on the ring of tiles around the leading rival's base.
 */
package org.selranix.elements.ai.scott;

import java.util.Collection;

import org.selranix.api.attribute.Tile;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.api.team.TeamInfo;
import org.selranix.elements.api.Elements;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Water;

@TeamInfo(name = "B4 No Ragrets")
public class ScottAI implements ElementsAI {

    /**
     * Scans every tile on the path to the nearest crystal and stops at the first Lava tile. If the
     * path crosses lava and the earth has no water, it picks up water; otherwise it picks up the
     * crystal. For example, a path of grass, lava, grass with no water held gives pickUpWater, and
     * the same path with water held gives pickUpCrystal.
     */
    private void pickUpDatCrystal(ElementsGameState gameState, Earth earth) {
        Crystal nearestCrystal = earth.pathfinding().findNearest(Elements.CRYSTAL);
        Path path = earth.pathfinding().getPathTo(nearestCrystal);
        boolean containsLava = false;
        for (Position position: path) {
            Tile tile = gameState.world().getTile(position);
            if (tile instanceof Lava) {
                containsLava = true;
                break;
            }
        }
        if (containsLava && !earth.hasWater()) {
            earth.pickUpWater();
        }
        else {
            earth.pickUpCrystal();
        }
    }

    @Override
    public void takeTurn(ElementsGameState gameState) {
        shout(gameState);

        int nAirs = gameState.my().airs().size();
        int nearths = gameState.my().earths().size();
        // spawnAir is always called first; spawnEarth runs only when that call returns false and
        // the team has fewer than three earths.
        if(!gameState.spawnAir() && nearths < 3) {
            gameState.spawnEarth();
        }

        Collection<Earth> earths = gameState.my().earths();
        earths.forEach(earth -> {
            if(earth.hasCrystal()) {
                earth.depositCrystal();
            }
            else {
                // The rival lookup sits inside the loop, so it is repeated for each earth.
                Collection<Earth> rivalEarthsWithCrystal = gameState.rivals().earths(Earth::hasCrystal);
                if (rivalEarthsWithCrystal.isEmpty()) {
                    pickUpDatCrystal(gameState, earth);
                }
                else {
                    Elemental nearestRival = (Elemental) earth.pathfinding().findNearest(rivalEarthsWithCrystal);
                    Crystal nearestCrystal = earth.pathfinding().findNearest(Elements.CRYSTAL);
                    Path pathToNearestRival = earth.pathfinding().getPathTo(nearestRival);
                    Path pathToNearestCrystal = earth.pathfinding().getPathTo(nearestCrystal);

                    // Attacks when the nearest crystal-carrying rival is closer than the nearest
                    // crystal. For example, a rival 4 away and a crystal 6 away gives an attack,
                    // and a crystal 4 away with the rival 6 away gives a crystal pickup.
                    if (pathToNearestRival.getDistance() < pathToNearestCrystal.getDistance() || nearestCrystal == null) {
                        attack(gameState, earth);
                        earth.shout("ATTTAAACK!!");
                    }
                    else {
                        pickUpDatCrystal(gameState, earth);
                    }
                }
            }
        });

        Collection<Air> airs = gameState.my().airs();
        airs.forEach(air -> {
            // An air that already holds an attribute attacks; an air without one goes to collect
            // one.
            if(air.hasAttribute()) {
                attack(gameState, air);
            }
            else {
                Lava lava = air.pathfinding().findNearest(Elements.LAVA);
                Water water = air.pathfinding().findNearest(Elements.WATER);
                Path pathToLava = air.pathfinding().getPathTo(lava);
                Path pathToWater = air.pathfinding().getPathTo(water);
                // On equal distances the comparison is false, so a tie picks up water rather than
                // fire.
                if (pathToLava.getDistance() < pathToWater.getDistance()) {
                    air.pickUpFire();
                }
                else {
                    air.pickUpWater();
                }
            }
        });
    }

    private void shout(ElementsGameState gameState) {
        gameState.my().get(Elements.ELEMENTAL)
                .forEach(elemental -> elemental.shout("Scotty P, Nah'm Sayin'"));
    }

    /**
     * Lists the eight neighbours of the position, leaving out the centre. It starts at (x-1, y)
     * and goes round through the y+1 side, so consecutive entries are adjacent. Around (5,5) the
     * list runs from (4,5) to (4,4).
     */
    private Path createCircularPathAround(Position value) {
        Path path = new Path();

        path.add(new Position(value.getX() - 1, value.getY()));
        path.add(new Position(value.getX() - 1, value.getY() + 1));
        path.add(new Position(value.getX(), value.getY() + 1));
        path.add(new Position(value.getX() + 1, value.getY() + 1));
        path.add(new Position(value.getX() + 1, value.getY()));
        path.add(new Position(value.getX() + 1, value.getY() - 1));
        path.add(new Position(value.getX(), value.getY() - 1));
        path.add(new Position(value.getX() - 1, value.getY() - 1));

        return path;
    }

    /**
     * Targets the nearest rival earth that carries a crystal. If none exists, an elemental holding
     * water works on the leading rival's base, and one without water picks up water. If a target
     * exists, the elemental activates on it when it is in range and moves toward it when it is
     * not.
     */
    private void attack(ElementsGameState gameState, Elemental elemental) {
        Collection<Earth> rivalEarthsWithCrystal = gameState.rivals().earths(Earth::hasCrystal);
        Elemental nearestRival = (Elemental) elemental.pathfinding().findNearest(rivalEarthsWithCrystal);

        if (nearestRival == null) {
            if (elemental.hasWater()) {
                Base leadingRivalBase = gameState.leadingRival().base();
                Path circularPath = createCircularPathAround(leadingRivalBase.getPosition());
                Path outerCircularPath = null;
                // Finds the first ring tile that is not already Water and passes the ring from
                // that index onward to activate. If the first two tiles are Water, the path is
                // subPath(2, 8).
                for (int i = 0; i < circularPath.size(); i++) {
                    Tile tile = gameState.world().getTile(circularPath.get(i));
                    if (!(tile instanceof Water)) {
                        outerCircularPath = circularPath.subPath(i, circularPath.size());
                        break;
                    }
                }
                // Every one of the eight surrounding tiles is already Water, so the elemental
                // moves toward the base instead of activating.
                if (outerCircularPath == null) {
                    elemental.move(leadingRivalBase);
                }
                else {
                    elemental.activate(outerCircularPath);
                }
            }
            else {
                elemental.pickUpWater();
            }
        }
        else if (inRange(elemental, nearestRival)) {
            elemental.activate(nearestRival.getPosition());
        }
        else {
            elemental.move(nearestRival);
        }
    }

    /**
     * Counts the positions on the path to the rival against the ability distance. A path of size 3
     * with ability distance 3 is in range, and a path of size 4 is not.
     */
    private boolean inRange(Elemental elemental, Elemental nearestRival) {
        Path pathToNearestRival = elemental.pathfinding().getPathTo(nearestRival);
        return pathToNearestRival.size() <= elemental.getAbilityDistance();
    }
}
