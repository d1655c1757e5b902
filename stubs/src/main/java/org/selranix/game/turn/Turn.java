/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.turn;

public class Turn {

    private final int turnNumber;

    public Turn(int turnNumber) {
        this.turnNumber = turnNumber;
    }

    public int getTurnNumber() {
        return turnNumber;
    }
}
