/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.position;

import java.util.List;

/**
 * An immutable board position. Adjacency is orthogonal.
 */
public class Position {

    /**
     * A traversal cost that cannot be passed through.
     */
    public static final int UNREACHABLE = Integer.MAX_VALUE;

    private final int x;
    private final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getMinimumDistance(Position other) {
        return Math.abs(x - other.x) + Math.abs(y - other.y);
    }

    public boolean isAdjacentTo(Position other) {
        return other != null && getMinimumDistance(other) == 1;
    }

    /**
     * @return the four orthogonal neighbours, on the board or not
     */
    public List<Position> getAdjacent() {
        return List.of(new Position(x - 1, y), new Position(x + 1, y), new Position(x, y - 1), new Position(x, y + 1));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Position && ((Position) other).x == x && ((Position) other).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
