/*
 * Draws an air elemental. While it uses its ability, it draws a trail of "activate" frames along
 * the command's path. Otherwise, it draws the ordinary elemental at 75% opacity.
 */
package org.selranix.elements.renderer;

import java.awt.Composite;
import java.util.List;

import org.selranix.api.position.Position;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.renderer.DrawingContext;
import org.selranix.renderer.DrawingFrame;
import org.selranix.renderer.Sprite;

public class DrawableAir extends DrawableElemental {

    public DrawableAir(int turn, Air go) {
        super(turn, go);
    }

    @Override
    public void draw(DrawingContext drawingContext, DrawingFrame frame) {

        Air air = (Air) getElementalVersion(frame.getTurn());
        Sprite elementalSprite = drawingContext.getSprite(air.getName());
        if (air.getCommand() instanceof ActivateAbilityCommand) {
            ActivateAbilityCommand cmd = (ActivateAbilityCommand) air.getCommand();
            // The trail grows with the frame step and is capped by the path length. For example,
            // with step 10 and a 5-tile path, i runs from 3 to 4 and draws frames 1 and 0. The
            // newest tile always uses frame 0.
            int positionsToAnimateSize  = Math.min(frame.getStep(), cmd.path.size());
            List<Position> positionsToAnimate = cmd.path.subList(0, positionsToAnimateSize);

            for (int i = Math.max(0, frame.getStep() - 7); i < positionsToAnimate.size(); i++) {
                if (positionsToAnimate.size() - i <= 7) {
                    drawingContext.drawImage(elementalSprite.getImage("activate", positionsToAnimate.size() - i - 1), positionsToAnimate.get(i));
                }
            }
        }
        else {
            // The previous composite is saved and restored so the transparency does not carry over
            // to later drawing.
            Composite composite = drawingContext.getGraphics().getComposite();
            drawingContext.getGraphics().setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 0.75f));
            super.draw(drawingContext, frame);
            drawingContext.getGraphics().setComposite(composite);
        }
    }
}
