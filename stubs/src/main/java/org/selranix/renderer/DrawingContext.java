/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import org.selranix.api.command.ShoutCommand;
import org.selranix.api.position.Position;

/**
 * Draws on a board of 100 pixel tiles.
 */
public class DrawingContext {

    private static final int TILE = 100;
    private static final Color[] TEAM_COLORS = { Color.BLUE, Color.RED, Color.GREEN, Color.ORANGE, Color.MAGENTA, Color.CYAN };

    private final ImageRegistry imageRegistry;
    private final Graphics2D graphics;

    public DrawingContext(ImageRegistry imageRegistry, Graphics2D graphics) {
        this.imageRegistry = imageRegistry;
        this.graphics = graphics;
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    public Sprite getSprite(String name) {
        return new Sprite(getImage(name));
    }

    public Image getImage(String name) {
        return imageRegistry.getImage(name);
    }

    /**
     * @return the image mirrored left to right
     */
    public Image flip(Image image) {
        if (image == null) {
            return null;
        }
        BufferedImage flipped = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = flipped.createGraphics();
        g.drawImage(image, image.getWidth(null), 0, -image.getWidth(null), image.getHeight(null), null);
        g.dispose();
        return flipped;
    }

    public void drawImage(Image image, Position position) {
        graphics.drawImage(image, position.getX() * TILE, position.getY() * TILE, TILE, TILE, null);
    }

    public void drawImageBetween(Image image, Position from, Position to, double tween) {
        graphics.drawImage(image, x(from, to, tween), y(from, to, tween), TILE, TILE, null);
    }

    public void drawTeamShadow(int teamIndex, Position from, Position to, double tween) {
        graphics.setColor(teamColor(teamIndex));
        graphics.fillOval(x(from, to, tween) + 10, y(from, to, tween) + TILE - 25, TILE - 20, 20);
    }

    public void drawTeamSquare(int teamIndex, Position from, Position to, double tween) {
        graphics.setColor(teamColor(teamIndex));
        graphics.fillRect(x(from, to, tween), y(from, to, tween), TILE, TILE);
    }

    public void drawHeathBarBetween(Position from, Position to, int remaining, int total, Color color, double tween) {
        int x = x(from, to, tween) + 10;
        int y = y(from, to, tween) + 4;
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(x, y, TILE - 20, 8);
        graphics.setColor(color);
        graphics.fillRect(x, y, (TILE - 20) * remaining / Math.max(1, total), 8);
    }

    /**
     * Draws the image shrinking to nothing as it goes from one position to the other.
     */
    public void drawShrinkingImage(String imageName, Position from, Position to, double tween) {
        int size = (int) (TILE * (1 - tween));
        graphics.drawImage(getImage(imageName), x(from, to, tween) + (TILE - size) / 2, y(from, to, tween) + (TILE - size) / 2, size, size, null);
    }

    public void drawShout(Position from, Position to, ShoutCommand shout, double tween) {
        if (shout == null || shout.message == null) {
            return;
        }
        graphics.setColor(Color.BLACK);
        graphics.drawString(shout.message, x(from, to, tween), y(from, to, tween) + 12);
    }

    private static Color teamColor(int teamIndex) {
        return teamIndex < 0 ? Color.GRAY : TEAM_COLORS[teamIndex % TEAM_COLORS.length];
    }

    private static int x(Position from, Position to, double tween) {
        return (int) Math.round((from.getX() + (to.getX() - from.getX()) * tween) * TILE);
    }

    private static int y(Position from, Position to, double tween) {
        return (int) Math.round((from.getY() + (to.getY() - from.getY()) * tween) * TILE);
    }
}
