/*
 * Draws a base for a frame in three layers. The team square is tweened from the previous to the
 * current position, the inherited drawing goes on top of it, and the shout is drawn last.
 */
package org.selranix.elements.renderer;

import org.selranix.api.position.Position;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.renderer.DrawablePositionable;
import org.selranix.renderer.DrawingContext;
import org.selranix.renderer.DrawingFrame;

public class DrawableBase extends DrawablePositionable {

    public DrawableBase(int turn, Base go) {
        super(turn, go);
    }

    @Override
    public void draw(DrawingContext drawingContext, DrawingFrame frame) {
        Base objectVersion = getBaseVersion(frame.getTurn());
        // Without a previous position, both ends of the tween are the current position, so the
        // base is drawn without motion.
        Position previousPosition = objectVersion.getPreviousPosition() == null ? objectVersion.getPosition() : objectVersion.getPreviousPosition();

        drawingContext.drawTeamSquare(objectVersion.getTeam().getIndex(), previousPosition, objectVersion.getPosition(), frame.getTweenPercent());
        super.draw(drawingContext, frame);
        drawingContext.drawShout(previousPosition, objectVersion.getPosition(), objectVersion.getShout(), frame.getTweenPercent());
    }

    /**
     * Returns the stored snapshot of the base for the given turn.
     */
    protected Base getBaseVersion(int turn) {
        return (Base) objectVersions.getObjectVersion(turn);
    }
}
