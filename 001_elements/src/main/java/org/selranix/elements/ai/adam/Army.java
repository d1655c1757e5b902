/*
 * Keeps one MudSoldier per friendly earth elemental across turns and drives them all once per
 * turn. giveCommands registers an earth standing on the home base as a new soldier and refreshes
 * each soldier's earth. It gives any soldier without a live target the nearest crystal no one else
 * has claimed, or sends it toward the enemy base when none is left. A shared list of intended next
 * squares, passed to each soldier in turn, keeps soldiers from stepping onto the same square.
 */
package org.selranix.elements.ai.adam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gamestate.ElementsGameState;

public class Army {
 
	/**
	 * Id of the air kept by findBlockingAirElementalById; null until an air on the home base is
	 * adopted.
	 */
	private Integer blockingAirElementalId;
	/**
	 * Keyed by earth id and replaced by updatedList each turn, so a soldier whose earth no longer
	 * appears is dropped.
	 */
	private HashMap<Integer, MudSoldier> mudSoldiers = new HashMap<Integer, MudSoldier>();
	private List<Integer> assignedCrystalIds;
	
	public void giveCommands(ElementsGameState gameState) {
		
		boolean spawnedAirElemental = false;
		// Soldiers earlier in map iteration order claim a square first, and later ones that want
		// it wait.
		List<Position> otherPeoplesIntendedMoves = new ArrayList<Position>();
		HashMap<Integer, MudSoldier> updatedList = new HashMap<Integer, MudSoldier>();
		// Rebuilt each turn from the targets soldiers held before this turn, and grows as new
		// targets are chosen. It may hold null for soldiers without a target.
		assignedCrystalIds = new ArrayList<Integer>();
		
		for(MudSoldier soldier : mudSoldiers.values()) {
			assignedCrystalIds.add(soldier.getCrystaTarget());
		}
		
		// An earth on the base square counts as just spawned; if it is still there next turn, put
		// replaces its soldier with a fresh one that has no target.
		Optional<Object> justSpawnedSoldier = getJustSpawned(Earth.class, gameState);
		
		if(justSpawnedSoldier.isPresent()) {	
			Earth earthElemental = (Earth) justSpawnedSoldier.get();
			mudSoldiers.put(earthElemental.getId(), new MudSoldier(earthElemental));
		}
		
		for(MudSoldier soldier : mudSoldiers.values()) {
			Earth coorespondingEarthElemental = getEarthElementalById(soldier.getId(), gameState);
			// A missing earth skips the soldier, and since it never reaches updatedList it is
			// forgotten.
			if(coorespondingEarthElemental != null) {
				soldier.setReference(coorespondingEarthElemental);
				
				// A soldier carrying a crystal keeps its target; otherwise it is retargeted when
				// its id is null or no crystal with that id remains.
				if(!soldier.movingToBase() && crystalTargetInvalid(soldier.getCrystaTarget(), gameState)) {
					Crystal firstUnassignedCrystal = getNearestUnnassignedCrystal(gameState, coorespondingEarthElemental);
					
					// No unclaimed crystal remains, so the soldier heads for the enemy base and
					// skips takeAction this turn.
					if(firstUnassignedCrystal == null) {
						
						Position enemyBasePosition = getEnemyBase(gameState).getPosition();
						soldier.becomeDelinquent(enemyBasePosition, otherPeoplesIntendedMoves, gameState);
						updatedList.put(soldier.getId(), soldier);
						
						continue;
					}
					soldier.setCrystalTarget(firstUnassignedCrystal);
					// Claiming at once stops later soldiers this turn from choosing the same
					// crystal.
					assignedCrystalIds.add(firstUnassignedCrystal.getId());
					
				} 
				
				// This can be null for a soldier carrying a crystal, but takeAction then deposits
				// before it uses the crystal.
				soldier.setCrystalActual(lookupCrystal(soldier.getCrystaTarget(), gameState));
							

				soldier.takeAction(gameState, otherPeoplesIntendedMoves);
				updatedList.put(soldier.getId(), soldier);
			}
		}
		
		if(!spawnedAirElemental) {
			// An earth spawn is requested every turn, and its result is ignored.
			gameState.my().base().spawn(Earth.class);
		}
		
		
		mudSoldiers = updatedList;
		
	}


	/**
	 * Picks the smallest path distance; a tie keeps the first crystal found, so distances 5, 3, 3
	 * choose the second. Returns null when every crystal is claimed or none exist.
	 */
	private Crystal getNearestUnnassignedCrystal(ElementsGameState gameState, Earth coorespondingEarthElemental) {
		List<Crystal> available = gameState
										.world()
										.get(Crystal.class)
										.stream()
										.filter(crystal -> !assignedCrystalIds.contains(crystal.getId()))
										.collect(Collectors.toList());
		
		Crystal bestCrystal = null;
		Integer bestDistanceSoFar = Integer.MAX_VALUE;
		for(Crystal crystal : available) {
			int currentDistance = coorespondingEarthElemental.pathfinding().getPathTo(crystal).getDistance();
			if(currentDistance < bestDistanceSoFar) {
				bestCrystal = crystal;
				bestDistanceSoFar = currentDistance;				
			}
		}
		
		return bestCrystal;
	}


	/**
	 * Linear scan over the world's crystals; null when no crystal has that id.
	 */
	private Crystal lookupCrystal(Integer crystalTarget, ElementsGameState gameState) {
		for(Crystal crystal : gameState.world().get(Crystal.class)) {
			if(crystal.getId() == crystalTarget) {
				return crystal;
			}
		}
		return null;
	}


	private boolean crystalTargetInvalid(Integer crystalTarget, ElementsGameState gameState) {
		return crystalTarget == null || lookupCrystal(crystalTarget, gameState) == null;
	}


	private Earth getEarthElementalById(Integer id, ElementsGameState gameState) {
		for(Earth earthElemental : gameState.my().get(Earth.class)) {
			if(earthElemental.getId() == id) {
				return earthElemental;
			}
		}
		return null;
	}


	/**
	 * Stands on the enemy base shouting, or moves toward it until it gets there.
	 */
	private void orderblockingAirElemental(Air blockingAirElemental, ElementsGameState gameState) {
		Position enemyBasePosition = getEnemyBase(gameState).getPosition();
		if(blockingAirElemental.getPosition().equals(enemyBasePosition)) {
			blockingAirElemental.shout("Hello");
		} else {
			blockingAirElemental.move(enemyBasePosition);
		}
		
	}

	/**
	 * Returns the remembered air if it still exists, else adopts an air standing on the home base.
	 * Otherwise it requests an air spawn and returns null, since the new air is found on a later
	 * turn.
	 */
	private Air findBlockingAirElementalById(ElementsGameState gameState) {
		if(blockingAirElementalId != null) {
			for(Air air : gameState.my().get(Air.class)) {
				if(air.getId() == blockingAirElementalId) {
					return air;
				}
			}
		}
		
		Optional<Object> justSpawned = getJustSpawned(Air.class, gameState);
		
		if(justSpawned.isPresent()) {	
			Air airElemental = (Air) justSpawned.get();
			blockingAirElementalId = airElemental.getId();
			return airElemental;
		}
		
		gameState.my().base().spawn(Air.class);
		
		return null;
	}
	
	/**
	 * Returns the first elemental of that kind standing on my base's square; the Optional is typed
	 * as Object, so callers cast.
	 */
	private Optional<Object> getJustSpawned(Class<? extends Elemental> clazz, ElementsGameState gameState) {
		Position  myPosition = gameState.my().base().getPosition();
		
		for(Elemental elemental : gameState.my().get(clazz)) {
			if(elemental.getPosition().equals(myPosition)) {
				return Optional.of(elemental);
			}
		}
		
		return Optional.empty();
	}

	public Base getEnemyBase(ElementsGameState gameState) {
		return gameState.team(getEnemyTeam(gameState)).base();
	}

	/**
	 * The first team in getTeams order that is not mine; get(0) throws IndexOutOfBoundsException
	 * when no other team exists.
	 */
	public Team getEnemyTeam(ElementsGameState gameState) {
		return gameState
				  .getTeams()
				  .stream()
				  .filter(team -> !team.equals(gameState.my().team()))
				  .collect(Collectors.toList())
				  .get(0);
	}

}
