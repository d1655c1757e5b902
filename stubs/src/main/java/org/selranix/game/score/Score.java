/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.score;

import java.util.Arrays;

/**
 * Scores compare element by element: the first differing value decides.
 */
public class Score implements Comparable<Score> {

    private final int[] values;

    public Score(int[] values) {
        this.values = values.clone();
    }

    @Override
    public int compareTo(Score other) {
        return Arrays.compare(values, other.values);
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
