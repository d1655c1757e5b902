/*
 * Tests that ElementsGameRenderer, attached through its game listener, records a played match as
 * frames and can seek among them. It checks the frame count, the turn number and scoreboard of a
 * chosen frame, game over on the last frame, and the colours drawn at sample pixels.
 */
package org.selranix.elements.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selranix.elements.Matches.at;
import static org.selranix.elements.Matches.world;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;
import org.selranix.api.attribute.World;
import org.selranix.elements.Matches;
import org.selranix.elements.Matches.Scripted;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.element.setter.EarthSetter;
import org.selranix.elements.game.ElementsGame;
import org.selranix.game.attribute.setter.CoreProxy;

class ElementsGameRendererTest {

    @Test
    void followsAPlayedMatchTurnByTurnAndDrawsItsFrames() {
        World world = world("BE..C", "....b");
        // The earth starts out holding a crystal, so the first script deposits it on the first
        // turn and a score change shows up in the scoreboard.
        new CoreProxy(at(world, Earth.class, 1, 0)).create(EarthSetter.class).hasCrystal(9);
        ElementsGame game = Matches.game(world, new Scripted(state -> state.my().earths().forEach(e -> {
            if (e.hasCrystal()) {
                e.depositCrystal();
            }
        })), new Scripted(state -> {}));
        ElementsGameRenderer renderer = new ElementsGameRenderer();
        game.addGameListener(renderer.getGameListener());
        game.run(3);

        // Three turns give 30 frames. Frame 5 falls in turn 0 and frame 25 in turn 2, which fits
        // 10 frames per turn.
        assertEquals(30, renderer.totalFrames());
        assertEquals(30, renderer.availableFrames());
        renderer.setCurrentFrame(5);
        assertEquals(0, renderer.getCurrentTurnNumber());
        assertTrue(renderer.getScoreboard().toString().startsWith("Scripted: [0, 1]"));
        renderer.setCurrentFrame(25);
        assertEquals(2, renderer.getCurrentTurnNumber());
        assertTrue(renderer.getScoreboard().toString().startsWith("Scripted: [1, 0]"));
        assertFalse(renderer.isGameOver());

        // Only the last frame, 30, reports game over; frame 25 did not.
        renderer.setCurrentFrame(30);
        assertTrue(renderer.isGameOver());
        Dimension size = renderer.getSize();
        // The board is 5 by 2 tiles drawn at 500 by 200 pixels, so each tile spans 100 pixels.
        // Pixel (150, 50) lies inside the earth's tile (1, 0), (50, 50) inside the base tile (0,
        // 0), and (350, 150) inside tile (3, 1).
        assertEquals(new Dimension(500, 200), size);
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        renderer.drawBackground(g, size);
        renderer.draw(g, size);
        g.dispose();
        // Only the low 24 bits are compared, because getRGB also returns the alpha byte.
        assertEquals(0xa1887f, image.getRGB(150, 50) & 0xffffff, "earth");
        assertEquals(0x404040, image.getRGB(50, 50) & 0xffffff, "base");
        // (5, 5) is near the corner of tile (0, 0), where the assert expects the team-0 square
        // drawn over the base.
        assertEquals(0x0000ff, image.getRGB(5, 5) & 0xffffff, "team 0 square");
        assertEquals(0x7ec850, image.getRGB(350, 150) & 0xffffff, "grass");
    }
}
