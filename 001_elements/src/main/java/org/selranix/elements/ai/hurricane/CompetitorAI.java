/*
 * Plays one team's turn in the elements game. It keeps up to two designated Earth crystal
 * gatherers and one designated Air raider that uses water against rivals, and it sends every other
 * Earth toward the nearest rival Earth. takeTurn resets the per-turn crystal claims, resolves
 * gatherers and raider from ids remembered across turns, decides what the base spawns, then drives
 * each unit. The id fields persist between turns so units keep their roles, while the claim list
 * lives for one turn only.
 */
package org.selranix.elements.ai.hurricane;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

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
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.tile.Grass;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Water;

@TeamInfo(name ="B3 tide pods")
public class CompetitorAI implements ElementsAI {

	/**
	 * Number of Earth gatherers the AI tries to keep; below it the base requests an Earth spawn
	 * and getSpeedyMaybe promotes an existing Earth.
	 */
	int targetSpeedyAmt = 2;
	/**
	 * Ids of Earths chosen as gatherers; an id that no longer resolves in the world is skipped but
	 * stays in the list.
	 */
	List<Integer> speedyIds = new ArrayList<>();
	/**
	 * Id of the Air acting as raider, re-picked by getRainmanMaybe when it no longer resolves.
	 */
	Integer rainmanId = null;
	Integer rainmanHelpRequestById = null;
	/**
	 * Crystals claimed by a gatherer this turn; hunterGatherer's search ignores tiles whose
	 * crystals are all claimed.
	 */
	List<Crystal> crystalDibs = new ArrayList<>();

	@Override
	public void takeTurn(ElementsGameState gameState) {
		// Cleared every turn, so claims only keep two gatherers off the same crystal within a
		// single turn.
		crystalDibs = new ArrayList<>();
		World world = gameState.world();
		Team myTeam = gameState.my().team();
		Base home = gameState.my().base();
		Base enemyHome = gameState.leadingRival().base();
		if(enemyHome == null){
			System.exit(1);
		}
		List<Earth> speedies = getSpeedyMaybe(world, myTeam);
		boolean tryingToSpawn = false;
		// Short of gatherers, an Earth spawn is requested, and the flag blocks both the Air branch
		// and the later spawn.
		if(speedies.size() < targetSpeedyAmt){
			gameState.my().base().spawn(Earth.class);
			tryingToSpawn = true;
		}
		// The raider needs water to act, so on a map without Water tiles no Air is used or
		// spawned.
		boolean mapHasWater = world.get(Water.class).size()>0;
		if(!tryingToSpawn && mapHasWater) {
			Air rainman = getRainmanMaybe(world, myTeam);
			if(rainman != null){
				mudslide(enemyHome, rainman, myTeam);
				rainman.shout("I AM RAINMAN");
			} else {
				// An Air spawn only counts as an attempt when the base reports success; otherwise
				// the Earth spawn below is tried.
				if(gameState.my().base().spawn(Air.class)) tryingToSpawn = true;
			}
		}

		if(!tryingToSpawn) {
			gameState.my().base().spawn(Earth.class);
		}

		// Includes the gatherers, which the loop below skips by contains on the speedies list.
		List<Earth> myEarths = gameState.my().get(Earth.class);
		for (Earth speedy : speedies) {
			hunterGatherer(home, speedy);
			speedy.shout("I AM SPEEDY");
		}

		for (Earth earth : myEarths) {
			if(speedies.contains(earth))
				continue;

			Position opponentEarth = earth.pathfinding().findNearest(new Predicate<Position>() {
				@Override
				public boolean test(Position p) {
					for (Earth otherEarth : world.getTile(p).get(Earth.class)) {
						if(!otherEarth.getTeam().equals(myTeam)){
							return true;
						}
					}
					return false;
				}
			});

			if(opponentEarth == null) {
				System.out.println("no opponents?");
			}
			earth.move(opponentEarth);
		}
	}

	/**
	 * Returns the remembered raider; if none was chosen or it is gone, takes the first Air of this
	 * team and stores its id, returning null when the team has no Air.
	 */
	private Air getRainmanMaybe(World world, Team myTeam) {
		Air rainman = null;
		if(rainmanId != null){
			rainman = (Air) world.get(rainmanId);
		}
		if(rainman == null){
			List<Air> myAirs = world.get(Air.class, air-> air.getTeam().equals(myTeam) );
			if(myAirs.size()>0) {
				rainmanId = myAirs.get(0).getId();
				rainman = (Air) world.get(rainmanId);
			}
		}
		return rainman;
	}

	/**
	 * Resolves remembered gatherer ids to live Earths. If still short of targetSpeedyAmt, it
	 * promotes the unassigned Earth of this team with the shortest path to its nearest crystal. At
	 * most one Earth is added per call, so going from zero to two gatherers takes two turns.
	 * Example: paths of 7 and 4 pick the 4-path Earth; ties keep the first Earth seen.
	 */
	private List<Earth> getSpeedyMaybe(World world, Team myTeam) {
		List<Earth> speedies = new ArrayList<>();
		for (Integer sid : speedyIds) {
			Earth speedy = (Earth) world.get(sid);
			if(speedy != null) speedies.add(speedy);
		}
		Earth speedy = null;
		int speedyId = 0;
		if(speedies.size() < targetSpeedyAmt) {
			List<Earth> myEarths = world.get(Earth.class, e -> e.getTeam().equals(myTeam) );
			int newDistanceToCrystal = Integer.MAX_VALUE;
			for (Earth maybeSpeedy : myEarths) {
				if(speedies.contains(maybeSpeedy)) continue;

				Crystal nearestCrystal = maybeSpeedy.pathfinding().findNearest(Crystal.class);
				int distanceTo = maybeSpeedy.pathfinding().getPathTo(nearestCrystal).size();
				if(distanceTo < newDistanceToCrystal){
					newDistanceToCrystal = distanceTo;
					speedy = maybeSpeedy;
					speedyId = speedy.getId();
				}
			}
		}
		if(speedy != null){
			speedies.add(speedy);
			speedyIds.add(speedyId);
		}
		return speedies;
	}

	/**
	 * Without a crystal, the gatherer claims the nearest unclaimed crystal and picks it up when on
	 * or beside it, detours for water when its path crosses lava, or walks toward it. With a
	 * crystal, it deposits beside the base or walks home.
	 */
	private void hunterGatherer(Base home, Earth speedy) {
		World world = home.getWorld();
		if (!speedy.hasCrystal()) {
			Position nearestCrystalPosition = speedy.pathfinding().findNearest(new Predicate<Position>() {
				@Override
				public boolean test(Position p) {
					for (Crystal c : world.getTile(p).get(Crystal.class)) {
						if(!crystalDibs.contains(c)){
							return true;
						}
					}
					return false;
				}
			});
			// When no unclaimed crystal is found, the search result is out of bounds and the
			// gatherer heads home.
			if(world.isOutOfBounds(nearestCrystalPosition)){
				speedy.move(home);
				return;
			}
			List<Crystal> crystals = world.getTile(nearestCrystalPosition).get(Crystal.class);
			// Only one crystal per tile is claimed, so a tile holding two crystals can still draw
			// a second gatherer.
			for (Crystal c : crystals) {
				if(!this.crystalDibs.contains(c)){
					this.crystalDibs.add(c);
					break;
				}
			}
			if (speedy.getPosition().equals(nearestCrystalPosition) || speedy.isAdjacentTo(nearestCrystalPosition)) {
				speedy.pickUpCrystal();
			} else if (!speedy.hasWater() && doesPathContainLava(home, speedy.pathfinding().getPathTo(nearestCrystalPosition))) {
				Water nearestWater = speedy.pathfinding().findNearest(Water.class);
				if(speedy.isAdjacentTo(nearestWater)){
					speedy.pickUpWater();
				} else {
					speedy.move(nearestWater);
				}
			} else {
				speedy.move(nearestCrystalPosition);
			}
		} else {
			if (speedy.isAdjacentTo(home)) {
				speedy.depositCrystal();
			} else {
				speedy.move(home);
			}
		}
	}

	/**
	 * True when any position on the path is a Lava tile; it checks the tile type, not objects
	 * standing on it.
	 */
	private boolean doesPathContainLava(Base home, Path pathTo) {
		World world = home.getWorld();
		for (Position p : pathTo) {
			if(world.getTile(p) instanceof Lava){
				return true;
			}
		}
		return false;
	}

	/**
	 * Without water, the raider fetches water. With water, it tries targets in order: a rival Air
	 * carrying water or fire within six path positions, then a rival Earth carrying a crystal,
	 * then any rival Earth, and finally the grass nearest the rival base.
	 */
	private void mudslide(Base enemyHome, Air rainman, Team myTeam) {
		if(!rainman.hasWater()){
			Water nearestWater = rainman.pathfinding().findNearest(Water.class);
			if(rainman.isAdjacentTo(nearestWater)){
				rainman.pickUpWater();
			} else {
				rainman.move(nearestWater);
			}
		} else {

			World world = enemyHome.getWorld();
			Position opponentAir = rainman.pathfinding().findNearest(new Predicate<Position>() {
				@Override
				public boolean test(Position p) {
					for (Air otherAir : world.getTile(p).get(Air.class)) {
						if(!otherAir.getTeam().equals(myTeam) && (otherAir.hasWater() || otherAir.hasFire())) {
							return true;
						}
					}
					return false;
				}
			});
			Path pathToOpponentAir = rainman.pathfinding().getPathTo(opponentAir);
			// The ability is aimed only along a path of at most six positions; a farther rival Air
			// falls through to the Earth targets.
			if(pathToOpponentAir != null && Path.isValid(rainman.pathfinding().getPathTo(opponentAir)) && pathToOpponentAir.size() <= 6){
				rainman.activate(rainman.pathfinding().getPathTo(opponentAir));
				return;
			} else {
				// look for opponent earths carrying crystals
				Position opponentEarth = rainman.pathfinding().findNearest(new Predicate<Position>() {
					@Override
					public boolean test(Position p) {
						for (Earth otherEarth : world.getTile(p).get(Earth.class)) {
							if(!otherEarth.getTeam().equals(myTeam) && otherEarth.hasCrystal()) {
								return true;
							}
						}
						return false;
					}
				});
				Path pathToOpponentEarth = rainman.pathfinding().getPathTo(opponentEarth);
				if(pathToOpponentEarth != null && Path.isValid(pathToOpponentEarth)) {
					// Activates only when the carrier is nearer the rival base than the raider by
					// minimum distance and at most six positions away. Otherwise the raider
					// follows the carrier, or activates if it shares the carrier's position.
					if(opponentEarth.getMinimumDistance(enemyHome.getPosition()) < rainman.getPosition().getMinimumDistance(enemyHome.getPosition())
								&& pathToOpponentEarth.size() <= 6) {
						rainman.activate(rainman.pathfinding().getPathTo(opponentEarth));
					} else {
						if(rainman.getPosition().equals(opponentEarth)){
							rainman.activate(rainman.pathfinding().getPathTo(opponentEarth));
						} else {
							rainman.move(opponentEarth);
						}
					}
				} else {
					opponentEarth = rainman.pathfinding().findNearest(new Predicate<Position>() {
						@Override
						public boolean test(Position p) {
							for (Earth otherEarth : world.getTile(p).get(Earth.class)) {
								if(!otherEarth.getTeam().equals(myTeam)) {
									return true;
								}
							}
							return false;
						}
					});
					if(opponentEarth != null){
						if (rainman.isAdjacentTo(opponentEarth)) {
							rainman.activate(rainman.pathfinding().getPathTo(opponentEarth));
						} else {
							rainman.move(opponentEarth);
						}
					} else {
						// The search starts from the rival base tile, so the target is the grass
						// closest to that base; with no grass the raider walks to the base.
						Grass nearestGrass = world.getTile(enemyHome.getPosition()).pathfinding().findNearest(Grass.class);
						if(nearestGrass == null){
							rainman.move(enemyHome);
						} else if(rainman.isAdjacentTo(nearestGrass)){
							rainman.activate(rainman.pathfinding().getPathTo(nearestGrass));
						} else {
							rainman.move(nearestGrass);
						}
					}
				}
			}
		}
	}
}
