/*
 * Draws an elemental for a frame. The animation is chosen from the elemental's current command,
 * stun or death, and facing comes from a turn-keyed record. The constructor and update both record
 * facing whenever the horizontal position changed. update also turns the elemental toward a tree
 * it is chopping. draw reads the latest facing entry at or before the frame's turn and layers
 * shadow, crystal, sprite, health bar, crystal transfers and shout. getZIndex ranks air above the
 * other elementals.
 */
package org.selranix.elements.renderer;

import java.awt.Color;
import java.awt.Image;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.selranix.api.attribute.Commandable;
import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Positionable;
import org.selranix.api.command.Command;
import org.selranix.api.position.Position;
import org.selranix.elements.api.command.elemental.earth.ChopDownTreeCommand;
import org.selranix.elements.api.command.elemental.earth.DepositCrystalCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.renderer.DrawablePositionable;
import org.selranix.renderer.DrawingContext;
import org.selranix.renderer.DrawingFrame;
import org.selranix.renderer.Sprite;

public class DrawableElemental extends DrawablePositionable {
    /**
     * Maps a turn to a facing; true means the sprite is drawn flipped. Entries are written only on
     * turns where the facing is known.
     */
    private NavigableMap<Integer, Boolean> flipObject = new TreeMap<>();

    public DrawableElemental(int turn, Elemental go) {
        super(turn, go);

        // Facing is recorded only when the elemental actually moved; true means its x increased.
        if (go.getPreviousPosition() != null && !go.getPreviousPosition().equals(go.getPosition())) {
            flipObject.put(turn, go.getPreviousPosition().getX() < go.getPosition().getX());
        }
    }

    @Override
    public void draw(DrawingContext drawingContext, DrawingFrame frame) {

        Elemental objectVersion = getElementalVersion(frame.getTurn());
        Sprite elementalSprite = drawingContext.getSprite(objectVersion.getName());

        Command command = getCommand(objectVersion);
        // With no command, the "idle" animation is used.
        String commandName = (command == null) ? "idle" : command.getName();

        String imageName = commandName;
        // These commands reuse the "spawn" animation and take precedence over stun or death.
        if(commandName.equalsIgnoreCase("depositCrystal") || commandName.equalsIgnoreCase("pickupCrystal") || commandName.equalsIgnoreCase("activateability")) {
            imageName = "spawn";
        }
        else if (objectVersion.isStunned() || objectVersion.isDead()) {
            imageName = "disperse";
        }

        // Without a previous position, the tween runs from the current position to itself.
        Position previousPosition = objectVersion.getPreviousPosition() == null ? objectVersion.getPosition() : objectVersion.getPreviousPosition();

        Image image = elementalSprite.getImage(imageName, frame.getStep());

        // Flips if the latest recorded facing at or before this turn is true, or if x increases
        // during this turn. For example, with entries {3: true, 7: false}, turn 5 uses the entry
        // for turn 3 and flips. At turn 2 there is no entry, so it flips only when moving right.
        Map.Entry<Integer, Boolean> flipEntry = flipObject.floorEntry(frame.getTurn());
        boolean shouldFlip = (flipEntry != null && flipEntry.getValue()) || previousPosition.getX() < objectVersion.getPosition().getX();
        if (shouldFlip) {
            image = drawingContext.flip(image);
        }

        // Layers are drawn back to front: shadow, carried crystal, elemental, health bar, crystal
        // transfers, shout.
        drawingContext.drawTeamShadow(objectVersion.getTeam().getIndex(), previousPosition, objectVersion.getPosition(), frame.getTweenPercent());

        if (objectVersion instanceof Earth ) {
            if (((Earth) objectVersion).hasCrystal()) {
                drawingContext.drawImageBetween(drawingContext.getImage("crystal"), previousPosition, objectVersion.getPosition(), frame.getTweenPercent());
            }
        }

        drawingContext.drawImageBetween(image, previousPosition, objectVersion.getPosition(), frame.getTweenPercent());

        // The health bar appears only while the elemental is damaged, meaning remaining health
        // differs from total.
        if (objectVersion.getRemainingHealth() != objectVersion.getTotalHealth()) {
            drawingContext.drawHeathBarBetween(previousPosition, objectVersion.getPosition(), objectVersion.getRemainingHealth(), objectVersion.getTotalHealth(), Color.RED, frame.getTweenPercent());
        }
        // Picking up shows the crystal shrinking along the elemental's own movement tween.
        if (commandName.equalsIgnoreCase("pickupCrystal")) {
            drawingContext.drawShrinkingImage("crystal", previousPosition, objectVersion.getPosition(), frame.getTweenPercent());
        }

        // Depositing shows the crystal shrinking from the elemental toward the position of the
        // base found by baseId.
        if (command instanceof DepositCrystalCommand) {
            Position shrinkImageDestination = objectVersion.getWorld().get(((DepositCrystalCommand) command).baseId).getPosition();
            drawingContext.drawShrinkingImage("crystal", objectVersion.getPosition(), shrinkImageDestination, frame.getTweenPercent());
        }

        drawingContext.drawShout(previousPosition, objectVersion.getPosition(), objectVersion.getShout(), frame.getTweenPercent());
    }

    protected Elemental getElementalVersion(int turn) {
        return (Elemental) objectVersions.getObjectVersion(turn);
    }

    /**
     * A movement entry is written first, then a chop-tree entry for the same turn, which replaces
     * it. For example, an elemental that moved left but chops a tree to its right is recorded as
     * true, so it is drawn flipped.
     */
    @Override
    public void update(int turn, Positionable gameObject) {
        super.update(turn, gameObject);

        Position previousPosition = ((Elemental) gameObject).getPreviousPosition();

        if (previousPosition != null && !previousPosition.equals(gameObject.getPosition())) {
            flipObject.put(turn, previousPosition.getX() < gameObject.getPosition().getX());
        }

        Position actionPosition = null;
        if (getCommand(gameObject) instanceof ChopDownTreeCommand) {
            ChopDownTreeCommand chopDownTreeCommand = (ChopDownTreeCommand) getCommand(gameObject);
            GameObject target = gameObject.getWorld().get(chopDownTreeCommand.treeId);
            actionPosition = target.getPosition();
        }

        if (actionPosition != null) {
            flipObject.put(turn, gameObject.getPosition().getX() < actionPosition.getX());
        }
    }

    /**
     * Air gets z-index 3 and every other elemental 2.
     */
    public int getZIndex(int turn) {
        Elemental objectVersion = getElementalVersion(turn);
        if(objectVersion instanceof Air)
            return 3;

        return 2;
    }

    /**
     * Returns null for objects that carry no command, and draw treats null as idle.
     */
    private Command getCommand(Positionable objectVersion) {
        if (objectVersion instanceof Commandable) {
            return  ((Commandable) objectVersion).getCommand();
        }
        return null;
    }
}
