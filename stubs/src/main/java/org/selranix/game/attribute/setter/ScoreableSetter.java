/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.attribute.setter;

import org.selranix.api.attribute.Scoreable;

public interface ScoreableSetter {

    Scoreable get();

    void setScore(int score);

    default void incrementScore(int points) {
        setScore(get().getScore() + points);
    }
}
