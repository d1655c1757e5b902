/*
 * Draws an earth elemental. While it uses its ability, a fading effect spreads along the command's
 * path and onto tiles adjacent to each path tile, drawn at 75% opacity. The standard elemental
 * drawing then always goes on top.
 */
package org.selranix.elements.renderer;

import java.awt.Composite;
import java.util.List;

import org.selranix.api.position.Position;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.renderer.DrawingContext;
import org.selranix.renderer.DrawingFrame;
import org.selranix.renderer.Sprite;

public class DrawableEarth extends DrawableElemental {

    public DrawableEarth(int turn, Earth go) {
        super(turn, go);
    }

    @Override
    public void draw(DrawingContext drawingContext, DrawingFrame frame) {
        Earth earth = (Earth) getElementalVersion(frame.getTurn());

        // The effect sprite is chosen by whether the earth carries fire: "blaze" if it does,
        // "typhoon" if it does not.
        Sprite airSprite = earth.hasFire() ? drawingContext.getSprite("blaze") : drawingContext.getSprite("typhoon");

        if (earth.getCommand() instanceof ActivateAbilityCommand) {
            ActivateAbilityCommand cmd = (ActivateAbilityCommand) earth.getCommand();
            Composite composite = drawingContext.getGraphics().getComposite();
            drawingContext.getGraphics().setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 0.75f));
            // As with air, the revealed path grows with the frame step but never exceeds the
            // path's length.
            int positionsToAnimateSize = Math.min(frame.getStep(), cmd.path.size());
            List<Position> positionsToAnimate = cmd.path.subList(0, positionsToAnimateSize);

            for (int i = Math.max(0, frame.getStep() - 7); i < positionsToAnimate.size(); i++ ) {
                // The frame index is (i + 1) * 2 on the path tile and (i + 2) * 2 on its
                // neighbours. For example, i = 0 gives frame 2 on the path and frame 4 around it.
                drawingContext.drawImage(airSprite.getImage("activate", (i + 1) * 2), positionsToAnimate.get(i));

                Position position = positionsToAnimate.get(i);
                for (Position p : position.getAdjacent()) {
                    // Neighbours outside the world and the earth's own tile are skipped.
                    if (! earth.getWorld().isOutOfBounds(p) && ! earth.getPosition().equals(p)) {
                        drawingContext.drawImage(airSprite.getImage("activate", (i + 2) * 2), p);
                    }
                }
            }

            drawingContext.getGraphics().setComposite(composite);
        }
        // This drawing comes after the effect, so the elemental appears above it. It runs whether
        // or not the ability is active.
        super.draw(drawingContext, frame);
    }
}
