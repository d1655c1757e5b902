/*
 * Plays one team's turn. It spawns an Earth or else an Air, sends crystal-carrying Earths home,
 * matches free Earths to crystals greedily by path distance, sends leftover Earths to the nearest
 * crystal or after rivals, and has each Air use water or fire on the nearest rival Earth. Earth
 * movement goes through move, which looks at the first lava or water tile on the route and may
 * detour for the element that clears it; moveTo then decides each step whether to use a carried
 * element or walk. Each unit's action is wrapped so that an exception is printed and the other
 * units still act.
 */
package org.selranix.elements.ai.jake;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.selranix.api.attribute.Positionable;
import org.selranix.api.attribute.Tile;
import org.selranix.api.gamestate.GameState;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.api.team.TeamInfo;
import org.selranix.elements.api.Elements;
import org.selranix.elements.api.ElementsFilters;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gameobject.structure.Mountain;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Water;

@TeamInfo(name = "04 Defense")
public class JakeAI implements ElementsAI {
		
	@Override
	public void takeTurn(ElementsGameState gameState) {
		
		List<Earth> earths = gameState.my().get(Elements.EARTH);
		Collection<Air> airs = gameState.my().get(Elements.AIR);
		Collection<Earth> earthsWithCrystals = gameState.my().get(Elements.EARTH, ElementsFilters.HAS_CRYSTAL);
		
		// Only crystal-free Earths take part in assignment; carriers are handled by
		// returnCrystals.
		Set<Earth> unassignedEarths = new HashSet<>(
				earths.stream().filter(earth -> !earth.hasCrystal()).collect(Collectors.toList()));
		
		// spawnAir is tried only when the Earth spawn reports failure.
		if(!gameState.spawnEarth()) {
			gameState.spawnAir();
		}
		
		// Return crystals before searching for them
		returnCrystals(earthsWithCrystals, gameState);
				
		// Assign crystal collectors "smartly", then adjust with dumb-collection
		Collection<Crystal> unassignedCrystals = new HashSet<>(gameState.world().get(Crystal.class));
		// Every crystal is paired with every free Earth: 3 crystals and 4 Earths give 12 candidate
		// assignments.
		List<EarthAssignment> assignments = new ArrayList<>();
		for(Crystal c : unassignedCrystals) {
			for(Earth e : unassignedEarths) {
				Path p = e.pathfinding().getPathTo(c.getPosition());
				assignments.add(new EarthAssignment(e, c, p));
			}
		}
		
		// Walking the sorted list and taking only pairs whose Earth and crystal are both still
		// free gives a greedy matching: the shortest pairing overall is served first, then the
		// shortest among those remaining.
		Collections.sort(assignments);
		
		for(EarthAssignment ea : assignments) {
			if(unassignedEarths.contains(ea.getEarth()) && unassignedCrystals.contains(ea.getCrystal())) {
				unassignedCrystals.remove(ea.getCrystal());
				unassignedEarths.remove(ea.getEarth());
				ea.getEarth().shout(ea.getPath().getDistance() + " to " + ea.getCrystal().getPosition());
				getCrystal(ea.getEarth(), ea.getCrystal(), gameState);
				// Stops once either side runs out; Earths still free go on to the attack loop.
				if(unassignedEarths.isEmpty() || unassignedCrystals.isEmpty()) {
					break;
				}
			}
		}
		
		// Attack
		for(Earth earth : unassignedEarths){
			try {
				// Leftover Earths head for the nearest crystal even if it was assigned to another
				// Earth. Only when no crystal is found do they chase a rival crystal carrier, and
				// failing that, the leading rival's base.
				Crystal crystal = earth.pathfinding().findNearest(Crystal.class);
				if(crystal != null) {
					getCrystal(earth, crystal, gameState);
				}
				else {
					Collection<Earth> enemyEarthsWithCrystals = gameState.rivals().get(Elements.EARTH, ElementsFilters.HAS_CRYSTAL);
					Earth closestRivalWithCrystal = earth.pathfinding().findNearest(enemyEarthsWithCrystals);
					if(closestRivalWithCrystal != null) {
						move(earth, closestRivalWithCrystal, gameState, true);
					}
					else {
						Base leadingRivalBase = gameState.leadingRival().base();
						move(earth, leadingRivalBase, gameState, false);
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Use powers defensively
		for(Air air : airs) {
			try {
				// An Air holding water or fire activates on a crystal-carrying rival Earth whose
				// path is shorter than its ability distance. When merely adjacent to a rival
				// Earth, it aims a shaped path instead; otherwise it closes in.
				if(air.hasFire() || air.hasWater()) {
					Earth nearestRivalEarth = air.pathfinding().findNearest(gameState.rivals().get(Earth.class));
					if(nearestRivalEarth != null) {
						if(nearestRivalEarth.hasCrystal() && air.pathfinding().getPathTo(nearestRivalEarth).size() < air.getAbilityDistance()) {
							air.activate(nearestRivalEarth.getPosition());
						}
						else if (air.isAdjacentTo(nearestRivalEarth)) {
							Path path = null;
							if(air.hasWater()) {
								path = getWaterPath(gameState, nearestRivalEarth, gameState.leadingRival().base());
							}
							else {
								path = getFirePath(gameState, nearestRivalEarth, gameState.leadingRival().base());
							}
							air.activate(path);
						} else {
							air.move(nearestRivalEarth);
						}
					}
				}
				else {
					// The Water search only decides which pickup to try; the Air picks up where it
					// stands, without moving.
					Water nearestWater = air.pathfinding().findNearest(Water.class);
					if(nearestWater != null) {
						air.pickUpWater();
					}
					else {
						air.pickUpFire();
					}
				}		
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// Attempts a move to the position. If there is lava in the way, prioritizes finding water; if water, finding fire
	private void move(Earth earth, Positionable positionable, ElementsGameState gameState, boolean useAbilityOnLowHealth) {
		// Only the first lava or water tile on the route matters. When seekAspect reports success,
		// this turn's action went to the detour, so the direct move is skipped.
		Path path = earth.pathfinding().getPathTo(positionable);
		Tile primaryObstacle = getPrimaryObstacle(path, gameState);
		boolean found = false;
		if(primaryObstacle instanceof Lava && !earth.hasWater()) {
			found = seekAspect(earth, positionable, gameState, Water.class);
		}
		else if(primaryObstacle instanceof Water && !earth.hasFire()) {
			found = seekAspect(earth, positionable, gameState, Lava.class);
		}
		if(!found) {
			moveTo(earth, positionable, useAbilityOnLowHealth, path, gameState);
		}
	}
	
	/**
	 * Looks only at the position after the start of the path. Lava is cleared with carried water.
	 * Water, or a tile with a tree, is cleared with the carried element unless health is 1 and
	 * useAbilityOnLowHealth is false. Otherwise the Earth walks toward destination. Example: at
	 * health 1 with fire, flag false and water ahead, it walks.
	 */
	public void moveTo(Earth earth, Positionable destination, boolean useAbilityOnLowHealth, Path path, ElementsGameState gameState) {
		// first step
		Position nextStep = path.get(1);
		Tile nextTile = gameState.world().getTile(nextStep);
		if (nextTile instanceof Lava &&
				earth.hasWater()) {
			earth.activate(nextStep);
		} else if (nextTile instanceof Water &&
				earth.hasFire() &&
				(useAbilityOnLowHealth || earth.getRemainingHealth() > 1)) {
			earth.activate(nextStep);
		} else if ((earth.hasFire() || earth.hasWater()) &&
				!nextTile.get(Tree.class).isEmpty() &&
				(useAbilityOnLowHealth || earth.getRemainingHealth() > 1)) {
			earth.activate(nextStep);
		} else {
			earth.move(destination);
		}
	}
		
	/**
	 * Builds an out-and-back path from the rival Earth's enemy-favoring route: up to three
	 * positions forward, then the same positions reversed. Example: [a,b,c] becomes [a,b,c,c,b,a],
	 * six positions.
	 */
	private Path getWaterPath(ElementsGameState gameState, Earth nearestRivalEarth, Base base) {
		Path pathToBase = nearestRivalEarth.pathfinding().getPathTo(base, this.getPrioritizeEnemiesTraversalCost(gameState));
		List<Position> positions = new ArrayList<>( 6);
		List<Position> threePositions = pathToBase.subList(0, Math.min(3, pathToBase.size()));
		positions.addAll(threePositions);
		List<Position> flipped = new ArrayList<>(threePositions);
		Collections.reverse(flipped);
		positions.addAll(flipped);
		return new Path(positions, 0);
	}
	
	/**
	 * Routes from the rival Earth to its own team's base under the enemy-favoring costs.
	 */
	private Path getFirePath(ElementsGameState gameState, Earth nearestRivalEarth, Base base) {
		return nearestRivalEarth.pathfinding().getPathTo(gameState.team(nearestRivalEarth.getTeam()).base(), this.getPrioritizeEnemiesTraversalCost(gameState));
	}
	
	/**
	 * When beside a tile of exactly tileType, picks up that element and reports success. Otherwise
	 * it asks pathfinding for a route to destination passing a tile of that type and takes one
	 * step of it, returning false only when that route is empty.
	 */
	private boolean seekAspect(Earth earth, Positionable destination, ElementsGameState gameState, Class<? extends Tile> tileType) {
		if(this.isAdjacentTo(gameState, earth, tileType)) {
			if(tileType.equals(Water.class)) {
				earth.pickUpWater();				
			}
			else {
				earth.pickUpFire();
			}
			earth.shout("Got " + tileType.getSimpleName());
			return true;
		}
		else {
			Path path = earth.pathfinding().getObjectiveAndPathTo(destination, p -> 
			gameState.world().getTile(p).getClass().equals(tileType));
			
			if(path.isEmpty()) {
				earth.shout(tileType.getSimpleName() + " Inaccessible");
				return false;
			}
			earth.shout("Go get " + tileType.getSimpleName());
			moveTo(earth, gameState.world().getTile(path.get(1)), true, path, gameState);
			return true;
		}
	}
	
	// Returns the first lava or water tile in the path
	private Tile getPrimaryObstacle(Path path, GameState gameState) {
		// Returns null when the path crosses neither kind of tile, which makes move skip the
		// detour.
		for(Position p : path) {
			Tile t = gameState.world().getTile(p);
			if(t instanceof Lava || t instanceof Water) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Carriers deposit when beside the home base and otherwise path home with
	 * useAbilityOnLowHealth false, so they keep abilities in reserve at health 1.
	 */
	private void returnCrystals(Collection<Earth> earthsWithCrystals, ElementsGameState gameState) {
		for (Earth earth : earthsWithCrystals) {
			if (earth.isAdjacentTo(gameState.my().base())) {
				earth.depositCrystal(gameState.my().base());
			} else {
				move(earth, gameState.my().base(), gameState, false);
			}
		}
	}

	/**
	 * Priority order: strike an adjacent rival carrier when holding an element; pick up the
	 * crystal when standing on it; grab water or else fire from an adjacent tile when holding
	 * neither; otherwise move toward the crystal with abilities allowed at any health.
	 */
	private void getCrystal(Earth earth, Crystal crystal, ElementsGameState gameState) {
		boolean hasAspect = earth.hasFire() || earth.hasWater();
		Earth adjacentRivalEarthWithCrystal = getAdjacentRivalEarthWithCrystal(earth, gameState);
		if(hasAspect && adjacentRivalEarthWithCrystal != null) {
			earth.activate(adjacentRivalEarthWithCrystal.getPosition());
		}
		else if (earth.getPosition().equals(crystal.getPosition())) {
			earth.pickUpCrystal(crystal);
		} else if (!hasAspect && isAdjacentTo(gameState, earth, Water.class)) {
			earth.pickUpWater();
		} else if (!hasAspect && isAdjacentTo(gameState, earth, Lava.class)) {
			earth.pickUpFire();
		} else {
			move(earth, crystal, gameState, true);
		}
	}
	
	private Earth getAdjacentRivalEarthWithCrystal(Earth earth, ElementsGameState gameState) {
		// Scans the tiles adjacent to this Earth and returns the first rival Earth holding a
		// crystal, or null.
		Optional<Earth> rivalEarthWithCrystal = gameState.world().getTile(earth.getPosition()).getAdjacentTiles().stream().map(t -> t.get(Earth.class)).flatMap(el -> el.stream()).filter(e -> !e.getTeam().equals(gameState.my().team())).filter(e -> e.hasCrystal()).findFirst();
		return rivalEarthWithCrystal.orElse(null);
	}

	/**
	 * Cost of entering a position: an elemental 1, a mountain Integer.MAX_VALUE, lava 10, water 5,
	 * a tree 5, anything else 2. The elemental check runs first, so an occupied lava tile costs 1
	 * and routes bend through units.
	 */
	public Function<Position, Integer> getPrioritizeEnemiesTraversalCost(ElementsGameState gameState) {
		return p -> {
			List<Elemental> targets = gameState.world().getTile(p).get(Elemental.class);
			if (!targets.isEmpty()) {
				// Tiles holding any elemental are the cheapest to cross
				return 1;
			}
			if(!gameState.world().getTile(p).get(Mountain.class).isEmpty()) {
				return Integer.MAX_VALUE;
			}
			
			Tile t = gameState.world().getTile(p);
			if(t instanceof Lava) {
				return 10;
			}
			if(t instanceof Water) {
				return 5;
			}
			if(!gameState.world().getTile(p).get(Tree.class).isEmpty()) {
				return 5;
			}
			return 2;
		};
	}
	
	/**
	 * Compares the exact tile class, so a subclass of tileType does not count.
	 */
	private boolean isAdjacentTo(ElementsGameState gameState, Earth earth, Class<? extends Tile> tileType) {
		for(Tile t : gameState.world().getTile(earth.getPosition()).getAdjacentTiles()) {
			if(t.getClass().equals(tileType)) {
				return true;
			}
		}
		return false;
	}
}
