/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.launcher.ui;

import java.awt.Dimension;
import java.awt.Graphics2D;

import org.selranix.game.score.Scoreboard;

/**
 * What the window shows: a world drawn frame by frame, and the scoreboard of the frame's turn.
 */
public interface WorldRenderer {

    Dimension getSize();

    void drawBackground(Graphics2D g, Dimension dimension);

    void draw(Graphics2D g, Dimension dimension);

    int getCurrentFrame();

    void setCurrentFrame(int frame);

    int availableFrames();

    boolean isGameOver();

    Scoreboard getScoreboard();
}
