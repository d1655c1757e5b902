/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.position;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of positions from a start (index 0) to a target (last), with the summed traversal cost.
 */
public class Path extends ArrayList<Position> {

    public static final Path EMPTY = new Path(List.of(), Position.UNREACHABLE);

    private final int distance;

    public Path() {
        this(List.of(), 0);
    }

    public Path(List<Position> positions, int distance) {
        super(positions);
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * @return the positions from fromIndex to toIndex (exclusive); its distance is its step count
     */
    public Path subPath(int fromIndex, int toIndex) {
        return new Path(subList(fromIndex, toIndex), Math.max(0, toIndex - fromIndex - 1));
    }

    /**
     * @return whether the path is not empty and each step goes to an adjacent or the same position
     */
    public static boolean isValid(Path path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        for (int i = 1; i < path.size(); i++) {
            if (!path.get(i).equals(path.get(i - 1)) && !path.get(i).isAdjacentTo(path.get(i - 1))) {
                return false;
            }
        }
        return true;
    }
}
