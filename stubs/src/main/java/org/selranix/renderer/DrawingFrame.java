/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.renderer;

/**
 * One animation frame: the turn it shows and how far into that turn it is.
 */
public class DrawingFrame {

    private final int frame;
    private final int framesPerTurn;

    public DrawingFrame(int frame, int framesPerTurn) {
        this.frame = frame;
        this.framesPerTurn = framesPerTurn;
    }

    public int getTurn() {
        return frame / framesPerTurn;
    }

    public int getStep() {
        return frame % framesPerTurn;
    }

    public double getTweenPercent() {
        return (double) getStep() / framesPerTurn;
    }
}
