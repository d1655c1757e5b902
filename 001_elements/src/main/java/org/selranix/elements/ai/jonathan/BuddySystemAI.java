/*
 * Coordinates a team by forming one group per crystal, whether the crystal is on the ground or
 * held by a rival earth. Each group has up to two earths that fetch and deposit the crystal and up
 * to three airs that use their ability on lava and tree tiles along those earths' paths. Each turn
 * takeTurn spawns an earth; BuddySystem.update matches the groups to the crystals now present and
 * assigns free elementals; BuddySystem.run lets each group act, then spawns an air if any group is
 * short of airs. Groups keep only ids between turns and look them up again through the world, so
 * dead members simply free their slots.
 */
package org.selranix.elements.ai.jonathan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.selranix.api.attribute.GameObject;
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
import org.selranix.elements.api.gamestate.ElementsGameState;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.game.ElementsGameConfiguration;

/**
 * Carry the crystals back home!
 */
@TeamInfo(name = "B5 Buddies")
public class BuddySystemAI implements ElementsAI {
	private BuddySystem buddySystem = new BuddySystem();
	
	@Override
	public synchronized void takeTurn(ElementsGameState gameState) {
		gameState.spawnEarth();
		buddySystem.update(gameState);
		buddySystem.run();
	}
	
	/**
	 * Holds the crystal-id-to-group map and the lists of elemental ids placed this turn. update
	 * must run before run or any lookup helper, since they all read the stored game state.
	 */
	private static class BuddySystem {
		private Map<Integer, Buddies> buddies;
		private ElementsGameState gameState;
		/**
		 * Ids of elementals that already have a job this turn. The lists are cleared and refilled
		 * in update and checked so no elemental is assigned twice.
		 */
		private List<Integer> assignedEarths = new ArrayList<>();
		private List<Integer> assignedAirs = new ArrayList<>();
		
		public void update(ElementsGameState gameState) {
			// The first call only builds groups, so nothing is assigned and every group runs empty
			// on that turn.
			if (this.gameState == null) {
				this.gameState = gameState;
				init();
			} else {
				this.gameState = gameState;
				update();
			}
		}
		
		private void init() {
			buddies = new HashMap<>();
			gameState.world().get(Elements.CRYSTAL).forEach(crystal -> 
			buddies.put(crystal.getId(), new Buddies(this, crystal.getId())));
		}
		
		private void update() {
			List<Integer> crystalIds = gameState.world().get(Elements.CRYSTAL).stream().map(Crystal::getId)
			.collect(Collectors.toList());
			
			// Crystals held by rival earths, identified through each carrier's crystal id.
			List<Integer> rivalCrystalIds = gameState.rivals().earths(Earth::hasCrystal).stream()
					.map(Earth::getCrystalId)
					.collect(Collectors.toList());
			
			List<Integer> buddiesToBeRemoved = new ArrayList<>();
			// Each existing key is crossed off whichever list holds it. key is an Integer, so
			// remove(Object) deletes that id, not a position. Ids left over afterwards are
			// crystals without a group, and keys found in neither list lose their group.
			for (Integer key : buddies.keySet()) {
				if (crystalIds.contains(key)) {
					crystalIds.remove(key);
					continue;
				}
				if (rivalCrystalIds.contains(key)) {
					rivalCrystalIds.remove(key);
					continue;
				}
				buddiesToBeRemoved.add(key);
			}
			// Keys are removed after the loop because removing them while iterating keySet would
			// throw ConcurrentModificationException.
			buddiesToBeRemoved.forEach(key -> this.buddies.remove(key));
			
			// True when any crystal gains a new group this turn. Every group's slots are then
			// cleared, the assigned lists stay empty and every elemental goes through assignment
			// again.
			boolean reset = (crystalIds.isEmpty() && rivalCrystalIds.isEmpty()) ? false : true;
			
			crystalIds.forEach(c -> this.buddies.put(c, new Buddies(this, c)));
			rivalCrystalIds.forEach(c -> this.buddies.put(c, new Buddies(this, c)));
			assignedEarths.clear();
			assignedAirs.clear();
			// A group whose earths are all dead or missing is emptied too, so its airs return to
			// the pool.
			buddies.values().forEach(buddy -> {
				if (reset || buddy.getAssignedEarths().size() == 0) buddy.clear();
			});
			// Without a reset, surviving members keep their group and are marked as assigned
			// before new elementals are placed.
			if (!reset) {
				buddies.values().forEach(buddy -> {
					assignedEarths.addAll(buddy.getAssignedEarths().stream().map(Earth::getId).collect(Collectors.toList()));
					assignedAirs.addAll(buddy.getAssignedAirs().stream().map(Air::getId).collect(Collectors.toList()));
				});
			}
			
			// Earths are placed first because add refuses an air for a group that has no live
			// earth yet.
			updateEarths();
			updateAirs();
		}

		private void updateEarths() {
			//If you are carrying a crystal, deposit it.
			gameState.my().earths(Earth::hasCrystal).forEach(earth -> {
				assignedEarths.add(earth.getId());
				earth.depositCrystal();
			});
			// Go through all the earths that do not carry a crystal.
			gameState.my().earths(ElementsFilters.NO_CRYSTAL).forEach(earth -> {
				if (assignedEarths.contains(earth.getId())) return;
				// check if there are crystals in the world and assign them to nearby buddies.
				List<Integer> crystalOnGround = gameState.world().get(Elements.CRYSTAL).stream().map(Crystal::getId).collect(Collectors.toList());
				if (add(crystalOnGround, earth)) {
					assignedEarths.add(earth.getId());
					return;
				}
				// check if there are rivals carry a crystal and assign them to nearby buddies.
				List<Integer> crystalsBeingCarried = gameState.rivals().earths(Earth::hasCrystal).stream().map(Earth::getCrystalId).collect(Collectors.toList());
				if (add(crystalsBeingCarried, earth)) {
					assignedEarths.add(earth.getId());
					return;
				}
				
				// none of the buddies took the earth. So, have it do a default action.
				defaultEarthAction(earth);
			});
		}
		
		private void defaultEarthAction(Earth earth) {
			earth.shout("...");
			earth.disperse();
		}
		
		private void updateAirs() {
			gameState.my().airs().forEach(air -> {
				if (assignedAirs.contains(air.getId())) return;
				List<Integer> crystalOnGround = gameState.world().get(Elements.CRYSTAL).stream().map(Crystal::getId).collect(Collectors.toList());
				if (add(crystalOnGround, air)) {
					assignedAirs.add(air.getId());
					return;
				}
				// check if there are rivals carry a crystal and assign them to nearby buddies.
				List<Integer> crystalsBeingCarried = gameState.rivals().earths(Earth::hasCrystal).stream().map(Earth::getCrystalId).collect(Collectors.toList());
				if (add(crystalsBeingCarried, air)) {
					assignedAirs.add(air.getId());
					return;
				}
				
				defaultAirAction(air);
			});
		}

		/**
		 * Fallback for an air that no group took. With an attribute it targets the nearest rival
		 * elemental or waits beside the leading rival's base. Without one it tries water, then
		 * fire, and disperses only if both fail.
		 */
		private void defaultAirAction(Air air) {
			if (air.hasAttribute()) {
				
				List<Elemental> rivalElementals = gameState.rivals().get(Elements.ELEMENTAL);
				Elemental rivalElemental = air.pathfinding().findNearest(rivalElementals);
				Base leadingRivalBase = gameState.leadingRival().base();
				// A rival standing on the leading rival base's position counts as no target.
				if (rivalElemental == null || rivalElemental.getPosition().equals(leadingRivalBase.getPosition())) {
					
					//go and sit by the rival base.
					if (air.isAdjacentTo(leadingRivalBase)) {
						return;
					}
					
					air.move(leadingRivalBase);
					return;
				}
				Path path = air.pathfinding().getPathTo(rivalElemental);
				if (path.isEmpty()) return;
				
				//Remove this air elemental from the path.
				path.remove(0);
				
				// Only the last getAbilityDistance positions, the ones nearest the target, are
				// kept. For example, size 7 and distance 3 give subPath(4, 7).
				if (path.size() > air.getAbilityDistance()) {
					int size = path.size();
					int start = path.size() - air.getAbilityDistance();
					path = path.subPath(start, size);
				}
				air.activate(path);
				return;
			}
			if (air.pickUpWater()) {
				air.shout("water");
				return;
			}
			if (air.pickUpFire()) {
				air.shout("fire");
				return;
			}
			air.shout("...");
			air.disperse();
		}

		/**
		 * Places the elemental in the group of the nearest crystal among crystalIds, preferring
		 * crystals on the ground over ones held by rivals. A rejected id is deleted from the list
		 * in place and the call repeats. It returns true once a group accepts and false when the
		 * list runs out.
		 */
		private boolean add(List<Integer> crystalIds, Elemental elemental) {
			if (crystalIds.isEmpty()) return false;
			
			List<Crystal> crystals = crystalIds.stream()
					.map(c -> {
						GameObject gameObject = gameState.world().get(c);
						if (gameObject != null && gameObject instanceof Crystal) {
							return (Crystal)gameObject;
						}
						return null;
					})
					.filter(o -> o != null)
					.collect(Collectors.toList());
			
			// Rival carriers matching the ids. These are only consulted when none of the ids is a
			// crystal on the ground.
			List<Earth> rivalEarthsWithCrystal = crystalIds.stream()
					.map(c -> {
						Collection<Earth> rivalEarths = gameState.rivals().earths(Earth::hasCrystal);
						for (Earth earth : rivalEarths) {
							if (earth.getCrystalId() == c) {
								return earth;
							}
						}
						return null;
					})
					.filter(o -> o != null)
					.collect(Collectors.toList());
			
			//Find the nearest crystal, on the ground first, otherwise carried by a rival.
			Integer crystalId = null;
			if (!crystals.isEmpty()) {
				Crystal nearestCrystal = elemental.pathfinding().findNearest(crystals);
				if (nearestCrystal != null) crystalId = nearestCrystal.getId();
			} else if (!rivalEarthsWithCrystal.isEmpty()) {
				Earth nearestEarth = elemental.pathfinding().findNearest(rivalEarthsWithCrystal);
				if (nearestEarth != null) crystalId = nearestEarth.getCrystalId();
			}
			
			if (crystalId == null) return false;
			Buddies buddy = buddies.get(crystalId);
			
			//Don't assign airs to a buddy with no earth elementals or when ground units support is preferred.
			if (elemental instanceof Air && (buddy.getAssignedEarths().isEmpty() || !buddy.needAirSupport())) {
				crystalIds.remove(crystalId);
				return add(crystalIds, elemental);
			}
			
			// A group whose slots of that kind are all taken refuses, and the next nearest crystal
			// is tried.
			if (buddy.add(elemental)) return true;
			crystalIds.remove(crystalId);
			return add(crystalIds, elemental);
		}
		
		/**
		 * Every group acts each turn. At most one air is spawned per turn, however many groups are
		 * short of airs.
		 */
		public void run() {
			AtomicBoolean needAir = new AtomicBoolean(false);
			buddies.values().forEach(buddy -> {
				if (buddy.needAirSupport()) needAir.set(true);
				buddy.run();
			});
			if (needAir.get()) gameState.spawnAir();
		}
		
		/**
		 * Safe way to return a gameobject of id
		 */
		public <T> T get(Class<T> clazz, int id) {
			GameObject gameObject = gameState.world().get(id);
			// Only a missing object yields null; an object of another class throws rather than
			// being skipped.
			if (gameObject == null) return null;
			if (clazz.isInstance(gameObject)) {
				return clazz.cast(gameObject);
			}
			throw new RuntimeException("Trying to find a GameObject of the wrong class. Expecting " 
					+ clazz.getSimpleName() + ". Actual " + gameObject.getClass().getSimpleName() + ".");
		}
		
		public Earth getRivalEarthWithCrystal(int id) {
			Collection<Earth> earths = gameState.rivals().earths(Earth::hasCrystal);
			for (Earth earth : earths) {
				if (earth.getCrystalId() == id) {
					return earth;
				}
			}
			return null;
		}
		
		public boolean isLava(Position position) {
			return (gameState.world().getTile(position) instanceof Lava);
		}
		
		public boolean hasTree(Position position) {
			return gameState.world().getTile(position).get(Elements.TREE).size() > 0;
		}
		
		/**
		 * Lava needs an air only while the world has some water. A tree needs one while the world
		 * has water or lava.
		 */
		public boolean needAirToClear(Position position) {
			boolean worldHasWater = gameState.world().get(Elements.WATER).size() > 0;
			boolean worldHasLava = gameState.world().get(Elements.LAVA).size() > 0;
			if (isLava(position) && worldHasWater) return true;
			if (hasTree(position) && (worldHasWater || worldHasLava)) return true;
			return false;
		}
		
		public boolean isOnCrystal(Earth earth) {
			return gameState.world().getTile(earth.getPosition()).get(Elements.CRYSTAL).size() > 0;
		}
	}
	
	/**
	 * One crystal's team of up to two earths and three airs, stored as ids in fixed slots. A slot
	 * is free when its id finds no live object of that kind, so dead members are replaced without
	 * being removed first.
	 */
	private static class Buddies {
		private BuddySystem parent;
		private int crystalId;
		private int[] airs;
		private int[] earths;
		
		public Buddies(BuddySystem parent, int crystalId) {
			this.parent = parent;
			this.crystalId = crystalId;
			clear();
		}
		
		/**
		 * New zero-filled arrays empty every slot; the members stay alive but become unassigned.
		 */
		public void clear() {
			airs = new int[3];
			earths = new int[2];
		}
		
		public List<Earth> getAssignedEarths() {
			return Arrays.stream(earths).mapToObj(i -> parent.get(Elements.EARTH, i))
					.filter(i -> (i != null && !i.isDead())).collect(Collectors.toList());
		}
		
		public List<Air> getAssignedAirs() {
			return Arrays.stream(airs).mapToObj(i -> parent.get(Elements.AIR, i))
					.filter(i -> (i != null && !i.isDead())).collect(Collectors.toList());
		}
		
		/**
		 * Paths to the crystal on the ground if it is still there, otherwise to the rival earth
		 * holding it, otherwise returns Path.EMPTY.
		 */
		private Path getPathToCrystal(Earth earth) {
			Crystal crystal = parent.get(Elements.CRYSTAL, crystalId);
			if (crystal != null) {
				return earth.pathfinding().getPathTo(crystal);
			}
			Earth rivalEarthWithCrystal = parent.getRivalEarthWithCrystal(crystalId);
			if (rivalEarthWithCrystal != null) {
				return earth.pathfinding().getPathTo(rivalEarthWithCrystal);
			}
			return Path.EMPTY;
		}
		
		/**
		 * Determines whether this group needs more airs to clear the paths of its earths.
		 */
		public boolean needAirSupport() {
			for (Earth earth : getAssignedEarths()) {
				Path pathToCrystal = getPathToCrystal(earth);
				// An empty path for any earth ends the whole check with false, even when a later
				// earth would need support.
				if (pathToCrystal.isEmpty()) return false;
				int usedAirs = 0;
				int lastIndex = -1;
				// Counts the airs needed by grouping obstacles. The first obstacle starts a group,
				// and a new group starts beyond the air ability distance. For example, with
				// distance 3 and obstacles at 2, 4 and 6: 2 counts, 4 is only 2 away, and 6 is 4
				// away and counts, giving 2.
				for (int index = 0; index < pathToCrystal.size(); index++) {
					Position position = pathToCrystal.get(index);
					if (parent.needAirToClear(position)) {
						if (lastIndex == -1) {
							lastIndex = index;
							usedAirs++;
						} else {
							int delta = index - lastIndex;
							if (delta > ElementsGameConfiguration.get().getAirAbilityDistance()) {
								lastIndex = index;
								usedAirs++;
							}
						}
					}
				}
				// Live assigned airs are compared with the count for each earth in turn; one earth
				// being short is enough.
				if (usedAirs > getAssignedAirs().size()) return true; 
			}
			return false;
		}
		
		/**
		 * Fills the first free slot of the matching kind. Returns false when all slots are taken
		 * or the elemental is neither an air nor an earth.
		 */
		public boolean add(Elemental elemental) {
			if (elemental instanceof Air) {
				for (int index = 0; index < airs.length; index++) {
					Air air = parent.get(Elements.AIR, airs[index]);
					if (air == null || air.isDead()) {
						airs[index] = elemental.getId();
						return true;
					}
				}
			}
			if (elemental instanceof Earth) {
				for (int index = 0; index < earths.length; index++) {
					Earth earth = parent.get(Elements.EARTH, earths[index]);
					if (earth == null || earth.isDead()) {
						earths[index] = elemental.getId();
						return true;
					}
				}
			}
			return false;
		}
		
		/**
		 * Each earth deposits, picks up the crystal it stands on, or steps along its path. It
		 * waits rather than enter lava without water.
		 */
		private void run(Earth earth) {
			if (earth.hasCrystal()) {
				earth.depositCrystal();
				return;
			}
			
			//If this earth is on a crystal pick it up and continue on your way.
			if (parent.isOnCrystal(earth)) {
				earth.pickUpCrystal();
				return;
			}
			
			Path pathToCrystal = getPathToCrystal(earth);
			if (pathToCrystal.isEmpty()) return;
			
			//The next step is lava and this earth carries no water.
			if (pathToCrystal.size() > 1 && 
					parent.isLava(pathToCrystal.get(1)) && 
					!earth.hasWater()) {
				// An earth already holding another attribute does not swap it; it shouts and stays
				// put.
				if (!earth.hasAttribute()) {
					earth.pickUpWater();
					return;
				}
				earth.shout("wait");
				return;
			}
			
			// Moves toward the path's last position, which is the crystal or its carrier.
			earth.move(pathToCrystal.get(pathToCrystal.size() - 1));
		}
		
		/**
		 * An air without an attribute fetches water. Otherwise it uses its ability on the first
		 * run of obstacles in the nearest assigned earth's path.
		 */
		private void run(Air air) {
			//Go back and pick up more attributes.
			if (!air.hasAttribute()) {
				 air.pickUpWater();
				 return;
			}
			//Find the stretch of the nearest earth's path that the ability should clear.
			Earth nearestEarth = air.pathfinding().findNearest(getAssignedEarths());
			Path pathToCrystal = getPathToCrystal(nearestEarth);
			int startIndex = -1;
			int endIndex = pathToCrystal.size();
			// The stretch runs from the first obstacle up to the first clear tile after it,
			// exclusive, or ends inclusively at the obstacle the ability distance away. For
			// example, with distance 3: obstacles at 2 and 3 with 4 clear give subPath(2, 4);
			// obstacles at 2 through 5 give subPath(2, 6).
			for (int index = 0; index < pathToCrystal.size(); index++) {
				Position position = pathToCrystal.get(index);
				if (parent.needAirToClear(position)) {
					if (startIndex == -1) {
						startIndex = index;
					} else {
						int delta = index - startIndex;
						if (delta >= ElementsGameConfiguration.get().getAirAbilityDistance()) {
							endIndex = index + 1;
							break;
						}
					}
				} else {
					if (startIndex != -1) {
						endIndex = index;
						break;
					}
				}
			}
			if (startIndex != -1) {
				air.activate(pathToCrystal.subPath(startIndex, endIndex));
			} else {
				//Nothing left to clear, so release this air from the group.
				for (int index = 0; index < airs.length; index++) {
					if (airs[index] == air.getId()) airs[index] = 0;
				}
			}
		}
		
		public void run() {
			getAssignedEarths().forEach(this::run);
			getAssignedAirs().forEach(this::run);
		}
	}
}
