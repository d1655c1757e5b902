/*
 * Base class for units that players command. Each @GameCommand method builds a command object and
 * hands it to setCommand, which holds one pending shout apart from one pending action. A later
 * action replaces an earlier one, while a shout never displaces it. Carried water and fire, the
 * stun count and the damage taken are state fields exposed through getters. Subclasses supply
 * pathfinding, ability range, tree damage and movement rules, and the no-target overloads rely on
 * that pathfinding to find targets.
 */
package org.selranix.elements.api.gameobject;

import org.selranix.api.attribute.Commandable;
import org.selranix.api.attribute.Damageable;
import org.selranix.api.attribute.GameObject;
import org.selranix.api.attribute.Positionable;
import org.selranix.api.command.Command;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.MoveCommand;
import org.selranix.api.command.ShoutCommand;
import org.selranix.api.position.Path;
import org.selranix.api.position.PathfindingData;
import org.selranix.api.position.Position;
import org.selranix.elements.api.command.elemental.ActivateAbilityCommand;
import org.selranix.elements.api.command.elemental.DisperseCommand;
import org.selranix.elements.api.command.elemental.PickUpFireCommand;
import org.selranix.elements.api.command.elemental.PickUpWaterCommand;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.tile.Lava;
import org.selranix.elements.api.tile.Water;

public abstract class Elemental extends GameObject implements Commandable, Damageable {

	protected boolean hasWater;
	protected boolean hasFire;
	protected int stun;
	protected int damageTaken;
	protected Command command;
	protected ShoutCommand shout;
	protected boolean stunnedOnThisTurn;
	
	@Override
	public Command getCommand() {
		return this.command;
	}
	
	@Override
	public ShoutCommand getShout() {
		return this.shout;
	}
	
	/**
	 * Shouts have their own slot, so shouting in a turn does not cancel a move or pickup set in
	 * that turn, and setting an action does not cancel the shout.
	 */
	protected void setCommand(final Command command) {
		if (command instanceof ShoutCommand) {
			this.shout = (ShoutCommand) command;
		} else {
			this.command = command;
		}
	}
	
	public int getDamangeTaken() {
		return this.damageTaken;
	}
	
	protected Position getHomePosition() {
		// Precondition: the team owns at least one base; the first matching base in the list is
		// used.
		return getWorld().get(Base.class, b -> b.getTeam().equals(getTeam())).get(0).getPosition();
	}
	
	public abstract PathfindingData pathfinding();
	
	public abstract int getAbilityDistance();
	
	public abstract int getAbilityDamageToTree();
	
	public abstract boolean canMoveOnTo(final Position position);
	
	public boolean hasAttribute() {
		return hasFire || hasWater;
	}
	
	public boolean hasFire() {
		return this.hasFire;
	}
	
	public boolean hasWater() {
		return this.hasWater;
	}
	
	public int getStunCount() {
		return this.stun;
	}
	
	public boolean isStunned() {
		// Stunned only when the count is positive and the stun was not applied this turn; for
		// example, stun 2 with stunnedOnThisTurn false gives true, and stun 2 with it true gives
		// false.
		return !stunnedOnThisTurn && stun > 0;
	}
	
	@GameCommand
	public void move(final Position position) {
		setCommand(new MoveCommand(this, position));
	}
	
	@GameCommand
	public void move(final Positionable positionable) {
		// A null target is ignored and leaves the pending command as it was.
		if (positionable == null) {
			return;
		}
		move(positionable.getPosition());
	}
	
	@GameCommand
	public void disperse() {
		setCommand(new DisperseCommand(this));
	}
	
	@GameCommand
	public boolean pickUpWater(final Water water) {
		// Returns false without touching the pending command, so a null result from findNearest in
		// the overload below is reported as false.
		if (water == null) {
			return false;
		}
		setCommand(new PickUpWaterCommand(this, water));
		return true;
	}
	
	@GameCommand
	public boolean pickUpWater() {
		return pickUpWater(pathfinding().findNearest(Water.class));
	}
	
	@GameCommand
	public boolean pickUpFire(final Lava lava) {
		// Same rule as for water: a null tile returns false and sets no command.
		if (lava == null) {
			return false;
		}
		setCommand(new PickUpFireCommand(this, lava));
		return true;
	}
	
	@GameCommand
	public boolean pickUpFire() {
		return pickUpFire(pathfinding().findNearest(Lava.class));
	}
	
	@GameCommand
	public void activate(final Path path) {
		setCommand(new ActivateAbilityCommand(this, path));
	}
	
	@GameCommand
	public void activate(final Position position) {
		// The position becomes a path through this elemental's own pathfinding before it is
		// stored.
		activate(pathfinding().getPathTo(position));
	}
	
	@GameCommand
	public void shout(final String text) {
		setCommand(new ShoutCommand(this, text));
	}

}
