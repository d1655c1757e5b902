/*
 * Runs a team of earths that each fetch a crystal and deposit it, and may pick up an attribute
 * first when the path crosses lava or water. Each turn it may spawn an earth. Then every earth
 * that is not stunned either deposits a held crystal, or gets its target from getEarthCrystal's
 * cache, scans the path and picks up water, fire or the crystal.
 */
package org.selranix.elements.ai.jonathan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.api.team.TeamInfo;
import org.selranix.elements.api.Elements;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Water;

@TeamInfo(name = "03 Offense")
public class BruteForceEarthsWithAbility implements ElementsAI {
	/**
	 * When true, an earth is spawned only while the team has none. As set to false, a spawn is
	 * attempted every turn.
	 */
	private static boolean LIMIT_SPAWN = false;
	
	/**
	 * Maps an earth id to a crystal id. Entries are never removed; a stale one is overwritten when
	 * its crystal can no longer be found.
	 */
	private Map<Integer, Integer> earthToCrystal = new HashMap<>();
	
	/**
	 * Returns the cached crystal while the world still holds a Crystal under that id. Otherwise it
	 * returns the nearest crystal and caches it for the next turn, or null when there is none.
	 */
	private Crystal getEarthCrystal(Earth earth) {
		if (earthToCrystal.containsKey(earth.getId())) {
			int crystalId = earthToCrystal.get(earth.getId());
			GameObject gameObject = earth.getWorld().get(crystalId);
			if (gameObject != null && gameObject instanceof Crystal) {
				return (Crystal)gameObject;
			}
		}
		// not in cache, so we have to look for a new crystal.
		Crystal crystal = earth.pathfinding().findNearest(Crystal.class);
		if (crystal == null) return null;
		earthToCrystal.put(earth.getId(), crystal.getId());
		return crystal;
	}
	
	@Override
	public void takeTurn(ElementsGameState gameState) {
		// get all Earth objects
		List<Earth> myEarths = gameState.my().get(Elements.EARTH);
		
		// spawn a new one, if any conditions...
		if (!LIMIT_SPAWN || (myEarths.size() < 1)) {
			gameState.my().base().spawn(Elements.EARTH);
		}

		myEarths.forEach(earth -> {
			if (earth.isStunned()) return;
			if (earth.hasCrystal()) {
				earth.depositCrystal();
				return;
			}
			
			Crystal crystal = getEarthCrystal(earth);
			if (crystal == null) return;

			boolean needsFire = false;
			boolean needsWater = false;
			
			Path pathToCrystal = earth.pathfinding().getPathTo(crystal);
	
			// The first lava or water tile on the path decides which attribute is needed.
			for (Iterator<Position> iterator = pathToCrystal.iterator(); iterator.hasNext(); ) {
				Position next = iterator.next();
				if (earth.getWorld().getTile(next) instanceof Lava) {
					needsWater = true;
					break;
				}
				
				if (earth.getWorld().getTile(next) instanceof Water) {
					needsFire = true;
					break;
				}
			}

			// An attribute is fetched only when the earth lacks it and the world has at least one
			// tile of the matching kind (Water for water, Lava for fire). Otherwise the earth goes
			// for the crystal.
			if (needsWater && !earth.hasWater() && earth.getWorld().get(Water.class).size() != 0) {
				earth.pickUpWater();
			} else 	if (needsFire && !earth.hasFire() && earth.getWorld().get(Lava.class).size() != 0) {
				earth.pickUpFire();
			} else {
				earth.pickUpCrystal(crystal);
			}
		});
	}
}
