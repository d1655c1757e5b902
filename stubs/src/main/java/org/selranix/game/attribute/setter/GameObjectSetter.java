/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.attribute.setter;

import org.selranix.api.attribute.GameObject;
import org.selranix.api.team.Team;
import org.selranix.game.Universe;

public interface GameObjectSetter {

    GameObject get();

    void setName(String name);

    void setTeam(Team team);

    void setUniverse(Universe universe);

    void setId(int id);
}
