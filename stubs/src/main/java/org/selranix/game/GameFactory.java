/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game;

import org.selranix.api.attribute.World;
import org.selranix.competitor.Competitor;

public interface GameFactory {

    Game create(World world, Competitor... competitors);
}
