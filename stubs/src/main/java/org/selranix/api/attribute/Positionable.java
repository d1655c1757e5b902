/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.attribute;

import java.util.function.Predicate;

import org.selranix.api.position.PathfindingData;
import org.selranix.api.position.Position;

/**
 * Anything that stands on the board: tiles and game objects.
 */
public interface Positionable {

    Position getPosition();

    World getWorld();

    /**
     * Every step costs 1.
     */
    default PathfindingData pathfinding() {
        return new PathfindingData(this, getPosition(), (p, defaultCost) -> defaultCost);
    }

    default boolean isAdjacentTo(Position position) {
        return getPosition().isAdjacentTo(position);
    }

    default boolean isAdjacentTo(Positionable other) {
        return other != null && isAdjacentTo(other.getPosition());
    }

    /**
     * True when one of the in-bounds neighbouring tiles passes the filter.
     */
    default boolean isAdjacentTo(Predicate<Tile> filter) {
        return getWorld().getTile(getPosition()).getAdjacentTiles().stream().anyMatch(filter);
    }
}
