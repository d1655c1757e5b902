package org.selranix.elements.ai;

import java.util.List;

import org.selranix.api.attribute.Tile;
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

@TeamInfo(name="00 Do Nothing")
public class DoNothingAI implements ElementsAI {

	/**
	 * While this is true, takeTurn returns at once and none of the logic below runs, so the team
	 * never acts.
	 */
	private static boolean DO_NOTHING = true;

	/**
	 * When enabled, this tries an Earth spawn and falls back to Air only if that fails. Each Earth
	 * then carries crystals, and each Air goes for the nearest water or lava.
	 */
	@Override
	public void takeTurn(ElementsGameState gameState) {
		if(DO_NOTHING) {
			return;
		}

		// Try to spawn an Earth elemental, or an Air elemental if that fails
		if (spawnEarth(gameState)) {
			// SUCCESS
		} else if (spawnAir(gameState)) {
		}
		
		for(Earth earth : getMyEarths(gameState)) {
			
			if(earth.hasCrystal()) {
				earth.depositCrystal();
			} else {
				earth.pickUpCrystal();
			}
		}
		
		//for each of my Airs
		for(Air air : gameState.my().get(Elements.AIR)) {
			
			// The result is ignored. An Air with no water or lava in reach does nothing this turn.
			pickUpNearestWaterOrLava(gameState, air);
			
		}
		
	}

	/** Attempts to spawn an air elemental from my base.
	 * 
	 * @param gameState My game state.
	 * @return True if successful, false if something is in the way.
	 */
	protected boolean spawnAir(ElementsGameState gameState) {
		Base myBase = gameState.my().base();
		return myBase.spawn(Elements.AIR);
	}

	/** Attempts to spawn an earth elemental from my base.
	 * 
	 * @param gameState My game state.
	 * @return True if successful, false if something is in the way.
	 */
	protected boolean spawnEarth(ElementsGameState gameState) {
		Base myBase = gameState.my().base();
		return myBase.spawn(Elements.EARTH);
	}
	
	/** Get a list of my Earths in the game.
	 * 
	 * @param gameState My game state.
	 * @return All of my earth elementals in the game.
	 */
	protected List<Earth> getMyEarths(ElementsGameState gameState) {
		return gameState.my().get(Elements.EARTH);
	}

	/** Get a list of rivals' Airs in the game.
	 * 
	 * @param gameState My game state.
	 * @return All of the Air elementals owned by rivals in the game.
	 */
	protected List<Air> getRivalAirs(ElementsGameState gameState) {
		return gameState.rivals().get(Elements.AIR);
	}

	/** Get a list of the crystals in the game.
	 * 
	 * @param gameState My game state.
	 * @return All of the crystals in the game.
	 */
	protected List<Crystal> getAllCrystals(ElementsGameState gameState) {
		return gameState.world().get(Elements.CRYSTAL);
	}
	
	/** Get the base of the leading rival.
	 * 
	 * @param gameState My game state.
	 * @return The leading rival's base.
	 */
	protected Base getLeadingRivalBase(ElementsGameState gameState) {
		return gameState.leadingRival().base();
	}

	/** Gets the nearest rival Earth that is carrying a crystal.
	 * 
	 * @param gameState My game state.
	 * @param earth The earth elemental looking for the nearest rival Earth.
	 * @return An Earth elemental carring a crystal, or null if there is none.
	 */
	protected Earth findNearestRivalEarthWithCrystal(ElementsGameState gameState, Earth earth) {
		// Get a list of enemy Earths in the world who have crystals
		List<Earth> rivalEarthsWithCrystal = gameState.rivals().get(Elements.EARTH, e -> e.hasCrystal());
		
		// Find the nearest one
		return earth.pathfinding().findNearest(rivalEarthsWithCrystal);
	}

	protected boolean hasLavaTiles(ElementsGameState gameState) {
		return gameState.world().get(Elements.LAVA).size() > 0;
	}

	protected boolean hasWaterTiles(ElementsGameState gameState) {
		return gameState.world().get(Elements.WATER).size() > 0;
	}
	
	/**
	 * Finds the nearest water or lava tile and picks from it. Returns false when nothing was found
	 * or the found tile is neither.
	 */
	protected boolean pickUpNearestWaterOrLava(ElementsGameState gameState, Elemental elemental) {
		
		// Find me my path to water or lava
		Position position = elemental.pathfinding().findNearest(p -> { 
			Tile tile = gameState.world().getTile(p);
			if(tile instanceof Water) {
				return true;
			} else if (tile instanceof Lava) {
				return true;
			} else {
				return false;
			}
		}, p -> {
			// Water and lava cost a flat 1 here, overriding the elemental's own traversal cost.
			// Every other tile keeps that cost.
			Tile tile = gameState.world().getTile(p);
			if(tile instanceof Water) {
				return 1;
			} else if (tile instanceof Lava) {
				return 1;
			} else {
				return elemental.pathfinding().getTraversalCost(p);
			}
		});
		
		// If there is no tile, return false
		if(gameState.world().isOutOfBounds(position)) {
			return false;
		}
		
		// Pick up the water or lava
		Tile tile = gameState.world().getTile(position);
		if(tile instanceof Water) {
			elemental.pickUpWater((Water) tile);
			return true;
		} else if (tile instanceof Lava) {
			// Lava is taken as fire.
			elemental.pickUpFire((Lava) tile);
			return true;
		}
		return false;
	}
	
}
