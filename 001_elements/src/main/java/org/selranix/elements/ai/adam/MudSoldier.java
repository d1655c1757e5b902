/*
 * Wraps one friendly earth elemental, identified by id, together with its crystal assignment
 * across turns. Army refreshes the earth reference and the looked-up crystal before calling
 * takeAction or becomeDelinquent. Before a move, a soldier reserves the next step of its path in a
 * shared list. It waits instead when that step is already reserved or holds one of my earths.
 */
package org.selranix.elements.ai.adam;

import java.util.List;

import org.selranix.api.attribute.Positionable;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.tile.Water;

public class MudSoldier {
 
	private Integer id;
	private Earth reference;
	/**
	 * Kept between turns by id, because crystal objects are looked up again each turn.
	 */
	private Integer crystalTargetId;
	/**
	 * Reset every turn from crystalTargetId and may be null.
	 */
	private Crystal crystalActual;
		
	public MudSoldier(Earth earthElemental) {
		this.reference = earthElemental;
		this.id = reference.getId();
	}
	
	/**
	 * REQUIRES: crystalActual is set
	 */
	public void takeAction(ElementsGameState gameState, List<Position> otherPeoplesIntendedMoves) {
		// A soldier carrying a crystal only deposits, whatever its target.
		if(movingToBase()) {			
			reference.depositCrystal();
			return;
		}
		

		Path pathTo = reference.pathfinding().getPathTo(crystalActual);
 		
		// A path is read with index 0 as the current square, so get(1) is the next step. Any lava
		// square on the route, while the earth holds no water, sends it after water first.
		for(Position position : pathTo) {
			if(gameState.world().getTile(position).getName().equals("lava") && !reference.hasWater()) {
				Path pathToWater = reference.pathfinding().getPathTo((Positionable) reference.pathfinding().findNearest(Water.class));
				// The collision check covers only the first step toward water; pickUpWater runs
				// even when that path has one square or fewer.
				if(pathToWater.size() > 1) {
					Position nextPosition = pathToWater.get(1);
					if(otherPeoplesIntendedMoves.contains(nextPosition) || checkMyCurrentElementals(gameState, nextPosition))  {
						reference.shout("Am I being detained?");
						return;
					}
					otherPeoplesIntendedMoves.add(nextPosition);					
				}
				reference.pickUpWater();
				return;
			}
		}
		
		if(pathTo.size() > 1) {
			Position nextPosition = pathTo.get(1);
			// When the next step is adjacent lava and water is held, activate is called along the
			// path before the step is reserved.
			if(reference.isAdjacentTo(nextPosition) && gameState.world().getTile(nextPosition).getName().equals("lava") && reference.hasWater()) {
				reference.activate(pathTo);
			}
			
			if(otherPeoplesIntendedMoves.contains(nextPosition)) {
				reference.shout("Get out of my way!");
				return;
			}
			
			if(checkMyCurrentElementals(gameState, nextPosition)) {
				return;
			}
			otherPeoplesIntendedMoves.add(nextPosition);					
		}
		
		
		// Reached when the next step is free or the path has at most one square; pickUpCrystal is
		// called in both cases.
		reference.pickUpCrystal(crystalActual);
		return;
	}


	private boolean checkMyCurrentElementals(ElementsGameState gameState, Position nextPosition) {
		for(Earth earthElemental : gameState.my().get(Earth.class)) {
			if(earthElemental.getPosition().equals(nextPosition)) {
				reference.shout("I must wait!");
				return true;
			}
		}
		return false;
	}


	public void setReference(Earth coorespondingEarthElemental) {
		this.reference = coorespondingEarthElemental;		
	}


	public Integer getId() {
		return id;
	}


	public void setCrystalTarget(Crystal firstUnassignedCrystal) {
		this.crystalTargetId = firstUnassignedCrystal.getId();
	}


	public Integer getCrystaTarget() {
		return crystalTargetId;
	}


	public boolean movingToBase() {
		return reference.hasCrystal();
	}


	/**
	 * Shouts, then moves toward the enemy base after reserving the next step; it stops for this
	 * turn if that step is reserved or occupied.
	 */
	public void becomeDelinquent(Position enemyBase, List<Position> otherPeoplesIntendedMoves, ElementsGameState gameState) {
		reference.shout("BAD BOI BAD BOI");
		Path pathTo = reference.pathfinding().getPathTo(enemyBase);
 		if(pathTo.size() > 1) {
			Position nextPosition = pathTo.get(1);
			if(otherPeoplesIntendedMoves.contains(nextPosition) || checkMyCurrentElementals(gameState, nextPosition))  {
				return;
			}
			otherPeoplesIntendedMoves.add(nextPosition);					
		}
		reference.move(enemyBase);
		
	}

	public void setCrystalActual(Crystal lookupCrystal) {
		this.crystalActual = lookupCrystal;
	}
	
}
