/*
 * Game object for fixed buildings. Its pathfinding is built lazily from the team's home position
 * and treats any tile holding a mountain or a base as unreachable.
 */
package org.selranix.elements.api.gameobject;

import java.util.List;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.position.PathfindingData;
import org.selranix.api.position.Position;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gameobject.structure.Mountain;

public class Structure extends GameObject {
	
	/**
	 * Transient, so it stays out of serialised state and is rebuilt on the first pathfinding call
	 * after deserialisation.
	 */
	private transient PathfindingData pathfindingData;

	protected Position getHomePosition() {
		List<Base> bases = getWorld().get(Base.class, b -> b.getTeam().equals(getTeam()));
		if (bases.isEmpty()) {
			// With no base for the team, falls back to the map centre using integer division; for
			// example, width 11 and height 8 give (5, 3).
			return new Position((getWorld().getWidth() - 1) / 2, (getWorld().getHeight() - 1) / 2);
		}
		return bases.get(0).getPosition();
	}

	@Override
	public PathfindingData pathfinding() {
		// Built once and cached, so the home position is fixed at the first call.
		if (pathfindingData == null) {
			// Mountains and bases block the path
			pathfindingData = new PathfindingData(this, getHomePosition(), (position, defaultCost) -> {
				for (GameObject gameObject : getWorld().getTile(position).get()) {
					if (gameObject instanceof Mountain) {
						return Position.UNREACHABLE;
					} else if (gameObject instanceof Base) {
						return Position.UNREACHABLE;
					}
				}
				// Tiles without a mountain or base keep the cost passed in.
				return defaultCost;
			});
		}
		return pathfindingData;
	}

}
