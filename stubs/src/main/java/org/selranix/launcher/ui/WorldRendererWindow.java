/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.launcher.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.selranix.game.score.Scoreboard;

/**
 * A window showing a renderer scaled to fit, with the scoreboard below. A timer steps the frame
 * while frames are available, until the game is over.
 */
public class WorldRendererWindow extends JFrame {

    private static final int FRAME_MILLIS = 40;

    public WorldRendererWindow(String title, WorldRenderer renderer) {
        super(title);
        JPanel board = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Dimension size = renderer.getSize();
                if (size == null) {
                    return;
                }
                Graphics2D g2 = (Graphics2D) g.create();
                double scale = Math.min((double) getWidth() / size.width, (double) getHeight() / size.height);
                g2.scale(scale, scale);
                renderer.drawBackground(g2, size);
                renderer.draw(g2, size);
                g2.dispose();
            }
        };
        board.setPreferredSize(new Dimension(800, 600));
        JTextArea scores = new JTextArea(3, 40);
        scores.setEditable(false);
        add(board, BorderLayout.CENTER);
        add(scores, BorderLayout.SOUTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
        new Timer(FRAME_MILLIS, event -> {
            if (!renderer.isGameOver() && renderer.getCurrentFrame() + 1 < renderer.availableFrames()) {
                renderer.setCurrentFrame(renderer.getCurrentFrame() + 1);
            }
            Scoreboard scoreboard = renderer.getScoreboard();
            scores.setText(scoreboard == null ? "" : scoreboard.toString());
            board.repaint();
        }).start();
    }
}
