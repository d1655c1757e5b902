/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import org.selranix.api.attribute.Positionable;
import org.selranix.api.attribute.Tile;
import org.selranix.api.attribute.World;

/**
 * Shortest paths over the board from the owner's position, with orthogonal steps. Entering a
 * position costs the cost function's answer for it. A cost of Position.UNREACHABLE or more cannot
 * be passed through, but such a position may still be entered as the target, at a cost of 1.
 */
public class PathfindingData {

    private static final int DEFAULT_COST = 1;

    private final Positionable owner;
    private final BiFunction<Position, Integer, Integer> traversalCost;

    /**
     * @param traversalCost (position, defaultCost) to the cost of entering the position
     */
    public PathfindingData(Positionable owner, Position home, BiFunction<Position, Integer, Integer> traversalCost) {
        this.owner = owner;
        this.traversalCost = traversalCost;
    }

    public int getTraversalCost(Position position) {
        return traversalCost.apply(position, DEFAULT_COST);
    }

    private Function<Position, Integer> ownCost() {
        return this::getTraversalCost;
    }

    public Path getPathTo(Position position) {
        return search(owner.getPosition(), ownCost()).pathTo(position);
    }

    public Path getPathTo(Positionable target) {
        return getPathTo(target, ownCost());
    }

    /**
     * The given cost function replaces the owner's.
     */
    public Path getPathTo(Positionable target, Function<Position, Integer> traversalCost) {
        return search(owner.getPosition(), traversalCost).pathTo(target == null ? null : target.getPosition());
    }

    /**
     * @return the nearest tile of the type, or the first object of the type on the nearest tile
     *         holding one; null when there is none
     */
    public <T> T findNearest(Class<T> type) {
        World world = owner.getWorld();
        for (Position position : search(owner.getPosition(), ownCost()).order) {
            Tile tile = world.getTile(position);
            if (type.isInstance(tile)) {
                return type.cast(tile);
            }
            List<T> found = tile.get(type);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /**
     * @return the nearest reachable candidate, or null
     */
    public <T extends Positionable> T findNearest(Collection<T> candidates) {
        Search search = search(owner.getPosition(), ownCost());
        T nearest = null;
        int nearestDistance = Position.UNREACHABLE;
        for (T candidate : candidates) {
            int distance = search.distanceTo(candidate.getPosition());
            if (distance < nearestDistance) {
                nearest = candidate;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    public Position findNearest(Predicate<Position> objective) {
        return findNearest(objective, ownCost());
    }

    /**
     * The given cost function replaces the owner's.
     */
    public Position findNearest(Predicate<Position> objective, Function<Position, Integer> traversalCost) {
        return search(owner.getPosition(), traversalCost).first(objective);
    }

    /**
     * @return the path to the nearest position passing the objective, then on to the destination;
     *         empty if either leg fails
     */
    public Path getObjectiveAndPathTo(Positionable destination, Predicate<Position> objective) {
        Search toObjective = search(owner.getPosition(), ownCost());
        Position objectivePosition = toObjective.first(objective);
        if (objectivePosition == null || destination == null) {
            return Search.emptyPath();
        }
        Path first = toObjective.pathTo(objectivePosition);
        Path second = search(objectivePosition, ownCost()).pathTo(destination.getPosition());
        if (second.isEmpty()) {
            return second;
        }
        List<Position> positions = new ArrayList<>(first);
        positions.addAll(second.subList(1, second.size()));
        return new Path(positions, first.getDistance() + second.getDistance());
    }

    private Search search(Position start, Function<Position, Integer> cost) {
        return new Search(owner.getWorld(), start, cost);
    }

    /**
     * Dijkstra from one start over the whole board. Ties go to the position queued first, and
     * neighbours are queued in the fixed order of Position.getAdjacent(), so runs repeat.
     */
    private static class Search {

        private final World world;
        private final int[] distance;
        private final int[] previous;
        private final List<Position> order = new ArrayList<>();

        Search(World world, Position start, Function<Position, Integer> cost) {
            this.world = world;
            int size = world.getWidth() * world.getHeight();
            distance = new int[size];
            previous = new int[size];
            Arrays.fill(distance, Position.UNREACHABLE);
            Arrays.fill(previous, -1);
            if (world.isOutOfBounds(start)) {
                return;
            }
            boolean[] settled = new boolean[size];
            Integer[] costs = new Integer[size];
            PriorityQueue<int[]> queue = new PriorityQueue<>((a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]));
            int queued = 0;
            distance[index(start)] = 0;
            queue.add(new int[] { 0, queued++, index(start) });
            while (!queue.isEmpty()) {
                int current = queue.poll()[2];
                if (settled[current]) {
                    continue;
                }
                settled[current] = true;
                Position position = position(current);
                order.add(position);
                if (current != index(start) && costs[current] >= Position.UNREACHABLE) {
                    // Entered as a target, never passed through.
                    continue;
                }
                for (Position next : position.getAdjacent()) {
                    if (world.isOutOfBounds(next) || settled[index(next)]) {
                        continue;
                    }
                    int n = index(next);
                    if (costs[n] == null) {
                        costs[n] = cost.apply(next);
                    }
                    int step = costs[n] >= Position.UNREACHABLE ? 1 : costs[n];
                    int nextDistance = (int) Math.min(Position.UNREACHABLE - 1L, (long) distance[current] + step);
                    if (nextDistance < distance[n]) {
                        distance[n] = nextDistance;
                        previous[n] = current;
                        queue.add(new int[] { nextDistance, queued++, n });
                    }
                }
            }
        }

        static Path emptyPath() {
            return new Path(List.of(), Position.UNREACHABLE);
        }

        private int index(Position position) {
            return position.getX() + position.getY() * world.getWidth();
        }

        private Position position(int index) {
            return new Position(index % world.getWidth(), index / world.getWidth());
        }

        int distanceTo(Position target) {
            return world.isOutOfBounds(target) ? Position.UNREACHABLE : distance[index(target)];
        }

        Position first(Predicate<Position> objective) {
            for (Position position : order) {
                if (objective.test(position)) {
                    return position;
                }
            }
            return null;
        }

        Path pathTo(Position target) {
            if (distanceTo(target) == Position.UNREACHABLE) {
                return emptyPath();
            }
            List<Position> positions = new ArrayList<>();
            for (int i = index(target); i != -1; i = previous[i]) {
                positions.add(position(i));
            }
            Collections.reverse(positions);
            return new Path(positions, distance[index(target)]);
        }
    }
}
