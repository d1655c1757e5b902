package org.selranix.elements.ai.chris;

import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Water;

/**
 * One crystal job, holding a crystal id and an earth id, where -1 means none. CompetitorAI writes
 * earthId directly to release an earth.
 */
public class FindCrystal {

	public FindCrystal(Crystal crystal) {
		this.crystalId = crystal.getId();
		this.earthId = -1;	//No Elemental assigned yet.
	}

	int crystalId;
	int earthId;

    public int getCrystalId() {
        return crystalId;
    }

    public int getEarthId() {
        return earthId;
    }

    /**
     * hasCrystal is not tied to this crystal, so the task stays valid after its crystal is gone
     * while its earth carries any crystal.
     */
    public boolean isValid(CompetitorAI ai, ElementsGameState gameState) {
    	Crystal crystal = ai.getCrystal(gameState, crystalId);
    	Earth theEarth = ai.getEarthElemental(gameState, earthId);
    	//Valid while the crystal exists or our elemental still carries it.
    	return crystal != null || (theEarth != null && theEarth.hasCrystal());
    }

    public void assignEarthElement(Earth earth) {
        //We are assuming the elemental assigned is still valid and available.
    	//Should probably do safty checks in future.
        earthId = earth.getId();
    }

	public void act(CompetitorAI ai, ElementsGameState state) {
		if(!isValid(ai, state)) {
			//If we suddenly stop being valid, we don't want to act!
        	return;
        }

        // Right.  Lets move.
        boolean shouting = false;
        Earth theEarth = ai.getEarthElemental(state, earthId);
        Crystal crystal = ai.getCrystal(state, crystalId);

        if (theEarth == null) {
        	return;		//This elemental likely died while performing this task.
        }

        //Deliver the crystal!
        if (theEarth.hasCrystal()) {
            // A carrier only calls depositCrystal here. This method never walks it toward the
            // base.
            state.my().base();
            theEarth.depositCrystal();
            theEarth.shout("Time to go back to home");
            return;
        }

        if (crystal == null) {
        	//Not a valid task anymore, crystal is gone.
        	return;
        }

        if(!theEarth.getPosition().equals(crystal.getPosition())) {
        	Path path = theEarth.pathfinding().getPathTo(crystal);

        	World world = state.world();

        	//Watch out for lava and water.  Make a plan to deal
			// with it if one is detected.
        	boolean gotPower = false;
        	boolean workingOnBadTile = false;
        	Tile badTile = null;
        	// Only the first lava or water tile on the path is planned for.
        	for(Position pos : path) {
        		Tile tile = world.getTile(pos);
        		if (tile.getClass() == Lava.class ||
        			tile.getClass() == Water.class) {
        			workingOnBadTile = true;
        			badTile = tile;
        			break;
        		}
        	}

        	if (!workingOnBadTile) {
        		//Path may have ended with a bad tile.. that we probably want.
        		Tile tile = world.getTile(crystal.getPosition());
	    		if (tile.getClass() == Lava.class ||
	    			tile.getClass() == Water.class) {
	    			workingOnBadTile = true;
	    			badTile = tile;
	    		}
        	}

        	boolean activatingPower = false;

        	if (workingOnBadTile) {
        		theEarth.shout("Hunting down bad tile");
        		//Activate power if needed.
        		if (badTile.getClass() == Lava.class && theEarth.hasWater() ||
        			badTile.getClass() == Water.class && theEarth.hasFire()) {
        			theEarth.shout("Got power!");
        			shouting = true;
        			gotPower = true;
        		}

	        	if (gotPower) {
	        		shouting = true;
	        		//Got water/fire?
	        		if (theEarth.pathfinding().
	        						getPathTo(
	        							badTile.getPosition()).size()
	        							< theEarth.getAbilityDistance()) {
	        				//We are in range and able to use the ability!
		  					theEarth.shout("Using power!");
		            		// Setting activatingPower skips the final move, so the earth doesn't
		            		// also step this turn.
		            		theEarth.activate(badTile.getPosition());
		            		activatingPower = true;

		            		//Assume the power is used up; more can be found.
		            		gotPower = false;
		            		workingOnBadTile = false;
		            		badTile = null;
	        		} else {
	        			// workingOnBadTile stays true, so this is the only move issued this turn.
	        			theEarth.shout("Moving into position!");
		            	//Move to the tile specified.
	            		theEarth.move(badTile.getPosition());
	        		}
	        	} else {
	        		theEarth.shout("Don't got power");
	        		if (badTile.getClass() == Lava.class) {
	        			//Nearest Water tile for a Lava crystal.
			    		// Pick the water tile with the cheapest detour to the crystal.
	        			if (world.get(Water.class).size() > 0) {
			    			//Get path to crystal.
			    			Path badPath = theEarth.pathfinding().getPathTo(crystal);
			    			// A candidate costing 99999 or more, such as one crossing a mountain,
			    			// is never chosen.
			    			int waterDist = 99999;
			    			Water overallClosestWater = null;
			    			//For each path position
			    			for(Position curCrystalPathPos : badPath) {
			    				//Find cloest water tile to this point
			    				Water closestWater =
			    						world.getTile(curCrystalPathPos).
			    												pathfinding().
			    												findNearest(Water.class);
			    				//Get path to water from earth.
			    				Path pathToWater =
			    					theEarth.pathfinding().
			    										getPathTo(closestWater.getPosition());

			    				// At least two positions are needed so one is left after the water
			    				// tile is dropped. The route then ends beside the water.
			    				if (pathToWater != null && pathToWater.size() > 1) {
				    				//Position water is on.
				    				pathToWater.remove(pathToWater.size() - 1);
				    				Position pathToWaterEndPos =
				    						pathToWater.get(pathToWater.size() - 1);
				    				//Path from last water tile position to crystal.
				    				Path waterToCrystalPath =
			    						world.getTile(pathToWaterEndPos).
			    										pathfinding().
			    										getPathTo(crystal);
				    				//Get rid of our starting position.
				    				waterToCrystalPath.remove(0);
				    				// The detour cost is the earth to beside the water, then on to
				    				// the crystal.
				    				int curWaterDist =
				    						CompetitorAI.traversePath(pathToWater, false) +
				    						CompetitorAI.traversePath(waterToCrystalPath, false);
				    				if(curWaterDist < waterDist) {
				    					waterDist = curWaterDist;
				    					overallClosestWater = closestWater;
				    				}
			    				}
			    			}
			    			if (overallClosestWater != null) {
			    				theEarth.pickUpWater(overallClosestWater);
			    				theEarth.shout("GIVE ME YOUR water");
			    				shouting = true;
			    			} else {
			    				//Cancel power/replan path...
			    				theEarth.shout("Can't find water.");
			    				shouting = true;
			            		gotPower = false;
			            		workingOnBadTile = false;
			            		badTile = null;
			    			}
			    		} else {
		    				//Cancel power/replan path...
		    				theEarth.shout("Can't find water.");
		    				shouting = true;
		            		gotPower = false;
		            		workingOnBadTile = false;
		            		badTile = null;
			    		}
		        	} else {
		        		//Do we have lava?
		        		//Yes.  Can we power up?
		        		if (world.get(Lava.class).size() > 0) {
			    			//Weight lava pickups.
			    			//Is the crystal easier to get to or the lava?
			    			//Nearest Lava tile for a Water crystal.
			    			//Pick the most efficient Lava - Crystal pair.
			    			Path badPath = theEarth.pathfinding().getPathTo(crystal);
			    			int badPathDist =
				    						CompetitorAI.traversePath(badPath, false);
			    			int lavaDist = 99999;
			    			Lava overallClosestLava = null;
			    			//For each path position
			    			for(Position curCrystalPathPos : badPath) {
			    				//Find cloest lava tile to this point
			    				Lava closestLava =
			    						world.getTile(curCrystalPathPos).pathfinding().findNearest(Lava.class);
			    				//Get path to lava from earth.
			    				Path pathToLava = theEarth.pathfinding().getPathTo(closestLava.getPosition());
			    				if (pathToLava != null && pathToLava.size() > 1) {
				    				//Position lava is on.
				    				pathToLava.remove(pathToLava.size() - 1);
				    				Position pathToLavaEndPos = pathToLava.get(pathToLava.size() - 1);
				    				//Path from last lava tile position to crystal.
				    				Path lavaToCrystalPath =
			    						world.getTile(pathToLavaEndPos).pathfinding().getPathTo(crystal);
				    				//Get rid of our starting position.
				    				lavaToCrystalPath.remove(0);
				    				// The second leg is priced with fire held, so up to three
				    				// water tiles on it cost 2 each.
				    				int curLavaDist = CompetitorAI.traversePath(pathToLava, false) + CompetitorAI.traversePath(lavaToCrystalPath, true);
				    				if(curLavaDist < lavaDist) {
				    					lavaDist = curLavaDist;
				    					overallClosestLava = closestLava;
				    				}
			    				}
			    			}
			    			// Take the fire detour unless it costs 5 or more over the direct
			    			// route. With a direct cost of 30, a detour of 34 is taken but 35 is
			    			// not.
			    			if (badPathDist + 5 > lavaDist) {
			    				theEarth.pickUpFire(overallClosestLava);
			    				theEarth.shout("GIVE ME YOUR FIRE");
			    				shouting = true;
			    			} else {
			    				//Cancel power/replan path...
			            		gotPower = false;
			            		workingOnBadTile = false;
			            		badTile = null;
			    				theEarth.shout("The end is nigh");
			    				shouting = true;
			    			}
			    		} else {
		    				//Cancel power/replan path...
		            		gotPower = false;
		            		workingOnBadTile = false;
		            		badTile = null;
			    			theEarth.shout("Can't find lava!");
		    				shouting = true;
			    		}
		        	}
	        	}
        	}

        	// Every cancel clears workingOnBadTile, so a cancelled plan still moves straight at
        	// the crystal this turn.
        	if (!workingOnBadTile && !activatingPower) {
        		theEarth.shout("I'm coming for you crystal!");
        		//Move to the tile specified.
        		theEarth.move(crystal);
        	} else {
        		if (!shouting) {
        			theEarth.shout("Wat");
        		}
        	}
        } else {
        	//Ohai, crystal right there... listen I could use it.
        	theEarth.pickUpCrystal();
        }
	}

}
