/*
 * Turns for this team are all delegated to one Army, created on the first turn so that its soldier
 * records persist between turns.
 */
package org.selranix.elements.ai.adam;

import org.selranix.api.team.TeamInfo;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gamestate.ElementsGameState;

@TeamInfo(name = "B1 NightmareAI")
public class CompetitorAI implements ElementsAI {

	private Army army;

	@Override
	public void takeTurn(ElementsGameState gameState) {
		
		if(army == null) {
			army = new Army();
		}
		army.giveCommands(gameState);
	}
	
}
