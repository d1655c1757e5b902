package org.selranix.elements.ai.chris;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;
import org.selranix.api.position.Path;
import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.api.team.TeamInfo;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Crystal;
import org.selranix.elements.api.gameobject.structure.Mountain;
import org.selranix.elements.api.gameobject.structure.Tree;
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Mud;
import org.selranix.elements.api.tile.Water;

@TeamInfo(name = "B2 HawkwardBot")
public class CompetitorAI implements ElementsAI {

	List<FindCrystal> crystalTasks;
	List<Integer> assignedEarth;

	static ElementsGameState globalGameState;			//For static functions that need it.

	@Override
	public void takeTurn(ElementsGameState gameState) {
		// This must be set before any task acts, because traversePath and tileCost read the world
		// through this static field.
		globalGameState = gameState;
        Team team = gameState.my().team();
        Base base = gameState.my().base();

        //Grab various elementals
        List<Air> airElementals = gameState.team(team).get(Air.class);
        List<Earth> earthElementals = gameState.team(team).get(Earth.class);
        List<Crystal> crystals = gameState.world().get(Crystal.class);

        List<Team> teamList = gameState.getTeams();
        teamList.remove(team);
        Random rand = new Random();
        // A new enemy is drawn every turn, so spare earths may switch target between turns.
        Team enemyTeam = teamList.get(rand.nextInt(teamList.size()));

        // The first turn only builds one task per crystal. Nothing moves or spawns until the
        // second turn.
        if (crystalTasks == null) {
        	crystalTasks = new ArrayList<>();
        	for(Crystal crystal : crystals) {
        		crystalTasks.add(new FindCrystal(crystal));
        	}
        	assignedEarth = new ArrayList<>();
        } else {
        	//See if any earth elementals have died that were assigned.
        	List<Integer> toCleanse = new ArrayList<>();
        	for(Integer earth : assignedEarth) {
        		if(getEarthElemental(gameState, earth) == null) {
        			toCleanse.add(earth);
        		}
        	}
        	// Removal happens after the scan so that assignedEarth isn't changed while it is being
        	// iterated.
        	for(Integer earth : toCleanse) {
        		// An Integer argument selects remove(Object), so the id is removed by value, not
        		// used as an index.
        		assignedEarth.remove(earth);
        	}

        	// Check to see if any tasks have been completed or whatever else
        	// May have changed about the state of the task.
        	for(FindCrystal task : crystalTasks) {
        		if (!task.isValid(this, gameState)) {
        			//Only release elementals that are still alive.
        			if (getEarthElemental(gameState, task.getEarthId()) != null) {
        				// Boxing makes remove match by value rather than by index.
        				Integer earthId = task.getEarthId();
	        			assignedEarth.remove(earthId);
	        			task.earthId = -1;		//Unasssign an Elemental from this task.
        			}
	        	}
        	}

        	// There may be new crystals in the world since last turn.
        	for(Crystal crystal : crystals) {
        		boolean found = false;
        		for(FindCrystal crystalTask : crystalTasks) {
        			// Tasks are keyed by crystal id and never removed. Stale tasks stay in the
        			// list and fail isValid.
        			if(crystalTask.getCrystalId() == crystal.getId()) {
        				found = true;
        				break;
        			}
        		}
        		if (!found) {
        			crystalTasks.add(new FindCrystal(crystal));	//Well ok, it should be found.
        		}
        	}

        	List<Earth> unassignedEarth = new ArrayList<>();

        	//Collect elementals that have no task yet.
        	for(Earth earth : earthElementals) {
        		if (!isEarthElementalAssigned(earth.getId())) {
        			unassignedEarth.add(earth);
        		}
        	}

        	//Order a new elemental if we don't have enough tor perform our tasks.
        	boolean needMoreEarth = false;

        	for(FindCrystal task : crystalTasks) {
        		if(task.isValid(this, gameState)) {
        			//Only work on valid tasks that don't already have an Elemental assigned
	        		if(getEarthElemental(gameState, task.getEarthId()) == null) {
	        			if(unassignedEarth.size() > 0) {
	        				Earth earth = unassignedEarth.remove(0);
	        				task.assignEarthElement(earth);
	        				assignedEarth.add(earth.getId());
	        			} else {
	        				//Oh dear, not enough Elementals
	        				needMoreEarth = true;		//We tried.  We really did.  That's all you can ask of anyone.
	        			}
	        		}
	        	}
        	}

        	//Let every task act.
        	for(FindCrystal task : crystalTasks) {
        		// Invalid tasks are included here and return at once.
        		task.act(this, gameState);
        	}

        	//if there are any left over Elementals, they've done their job valiantly.
        	//And so we send them to the enemy base to get beaten up.
        	Base enemyBase = gameState.team(enemyTeam).base();
        	// Only earths that got no task this turn attack.
        	for(Earth earth : unassignedEarth) {
        		if(!earth.getPosition().equals(enemyBase.getPosition())) {
        			//Annnnnnnnd, attack!
        			earth.move(enemyBase.getPosition());
        		}
        	}

        	//If conditions require that we need more Elemental.
        	//Then use some of our hoarded crystals to make more!
        	//This logic just makes earth, sometimes you need to blow stuff up like rocks.
        	if(needMoreEarth) {
        		gameState.my().base().spawn(Earth.class);
        	}
        }

	}

	public Earth getEarthElemental(ElementsGameState gameState, int earthId) {
		// -1 means none assigned and is never looked up.
		if (earthId != -1) {
			Team team = gameState.my().team();
			for(Earth earth : gameState.team(team).get(Earth.class)) {
				if (earth.getId() == earthId) {
					return earth;
				}
			}
		}
		return null;	//Not currently alive.
	}

	public boolean isEarthElementalAssigned(int earthId) {
		for(Integer earth : assignedEarth) {
			// Unboxing makes this a comparison by value.
			if (earth == earthId) {
				return true;
			}
		}
		return false;
	}

	public Crystal getCrystal(ElementsGameState gameState, int crystalId) {
		for(Crystal crystal : gameState.world().get(Crystal.class)) {
			if(crystal.getId() == crystalId){
				return crystal;
			}
		}
		return null;
	}

    @SuppressWarnings("rawtypes")
	public static int traversePath(Path path, boolean hasFire) {
    	// The cost to go through this path is summed up in cost.
    	int cost = 0;
    	World world = globalGameState.world();

    	int fireCount = 0;
    	if(hasFire) {
    		fireCount = 3;
    	}

    	// With fire, water costs 2 until three water tiles are crossed. The count drops after the
    	// tile is priced, so the third still gets the cheap rate. Four water tiles each four steps
    	// from our base cost 2+2+2+7 = 13.
    	for (Position pos : path) {
    		cost += tileCost(pos, hasFire).intValue();

    		Tile tile = world.getTile(pos);
    		if(hasFire && tile.getClass() == Water.class) {
    			fireCount--;
    			if (fireCount == 0) {
    				//Fire is used up after three water tiles.
    				hasFire = false;
    			}
    		}
    	}

    	return cost;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	public static Integer tileCost(Position pos, boolean hasFire) {
    	World world = globalGameState.world();
    	Tile tile = world.getTile(pos);
    	if (tile.getClass() == Water.class) {
    		if (!hasFire) {
    			// Water costs more the farther it is from our base: four steps away costs 7.
    			return 3 + pos.getMinimumDistance(globalGameState.my().base().getPosition());
    		} else {
    			//Hey, it's our time to shine!
    			return 2;
    		}
    	}

    	if (tile.getClass() == Mud.class) {
    		return 3;
    	}

    	if (tile.getClass() == Lava.class) {
    		return 100;
    	}

    	if (world.getTile(pos).get(Tree.class) != null &&
    	 	world.getTile(pos).get(Tree.class).size() > 0) {
    		return 15;
    	}

    	if (world.getTile(pos).get(Mountain.class) != null &&
       	 	world.getTile(pos).get(Mountain.class).size() > 0) {
    		return 9999999;
    	}

    	if (world.getTile(pos).get(Earth.class) != null &&
    	 	world.getTile(pos).get(Earth.class).size() > 0) {
    		return 1;
    	}

    	return 1;
    }
}
