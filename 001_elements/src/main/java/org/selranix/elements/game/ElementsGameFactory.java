/*
 * Builds an ElementsGame for the given world and competitors and sets that world on the game.
 */
package org.selranix.elements.game;

import org.selranix.api.attribute.World;
import org.selranix.competitor.Competitor;
import org.selranix.elements.ElementsContext;
import org.selranix.game.GameFactory;

public class ElementsGameFactory implements GameFactory {

    @Override
    public ElementsGame create(World world, Competitor... competitors) {
        // Every call creates its own context, so separate games do not share one.
        ElementsContext context = new ElementsContext();
        ElementsGame game = new ElementsGame(context, competitors);
        game.setWorld(world);
        return game;
    }

}
