/*
 * Defines a team base that keeps a pending command, a shout, a score and one spawn cooldown for
 * each elemental type, keyed by that type's configuration name. spawn creates the cooldown for a
 * type on first request, asks it whether spawning is allowed, and only then stores a SpawnCommand.
 */
package org.selranix.elements.api.gameobject.structure;

import java.util.HashMap;
import java.util.Map;

import org.selranix.api.attribute.Commandable;
import org.selranix.api.attribute.Scoreable;
import org.selranix.api.command.Command;
import org.selranix.api.command.GameCommand;
import org.selranix.api.command.ShoutCommand;
import org.selranix.elements.api.command.structure.base.SpawnCommand;
import org.selranix.elements.api.gameobject.Elemental;
import org.selranix.elements.api.gameobject.Structure;
import org.selranix.elements.game.ElementsGameConfiguration;

public class Base extends Structure implements Commandable, Scoreable {

  protected Command command;
  protected ShoutCommand shout;
  protected int score;
  /**
   * Stays null until the first spawn request, so readers must check for null.
   */
  protected Map<String, SpawnLimits> spawnLimits;

  @Override
  public int getScore() {
    return score;
  }

  @Override
  public Command getCommand() {
    return command;
  }

  @Override
  public ShoutCommand getShout() {
    return shout;
  }

  @GameCommand
  public boolean spawn(Class<? extends Elemental> type) {
    if (this.spawnLimits == null) {
      this.spawnLimits = new HashMap<>();
    }

    String name = ElementsGameConfiguration.getName(type);
    if (!this.spawnLimits.containsKey(name)) {
      this.spawnLimits.put(name, new SpawnLimits(type));
    }

    SpawnLimits spawnLimits = this.spawnLimits.get(name);
    // A refused spawn returns false and leaves any earlier command in place.
    if (!spawnLimits.canSpawn(this)) {
      return false;
    }
    command = new SpawnCommand(this, type);

    return true;
  }

  @GameCommand
  public void shout(String message) {
    // Each call replaces the previous shout.
    shout = new ShoutCommand(this, message);
  }
}
