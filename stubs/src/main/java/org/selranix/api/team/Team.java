/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.team;

/**
 * A team, equal to any other team with the same index.
 */
public class Team {

    public static final Team NEUTRAL = new Team("Neutral", -1);

    private final String name;
    private final int index;

    public Team(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Team && ((Team) other).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public String toString() {
        return name;
    }
}
