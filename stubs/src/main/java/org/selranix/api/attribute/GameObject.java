/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.attribute;

import org.selranix.api.position.Position;
import org.selranix.api.team.Team;
import org.selranix.game.Universe;

/**
 * An object on the board. Its fields are written through the setter proxies.
 */
public abstract class GameObject implements Positionable {

    private int id;
    private String name;
    private Team team = Team.NEUTRAL;
    private Position position;
    private Position previousPosition;
    private transient Universe universe;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Team getTeam() {
        return team;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    public Position getPreviousPosition() {
        return previousPosition;
    }

    public Universe getUniverse() {
        return universe;
    }

    void setUniverse(Universe universe) {
        this.universe = universe;
    }

    @Override
    public World getWorld() {
        return universe == null ? null : universe.getWorld();
    }

    @Override
    public String toString() {
        return name + "#" + id + "@" + position;
    }
}
