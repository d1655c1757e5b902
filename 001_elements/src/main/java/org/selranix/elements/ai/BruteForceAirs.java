package org.selranix.elements.ai;

import java.util.List;
import java.util.stream.Collectors;

import org.selranix.api.team.TeamInfo;
import org.selranix.elements.api.Elements;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gameobject.element.Air;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gamestate.ElementsGameState;

@TeamInfo(name = "01 Explorers")
public class BruteForceAirs implements ElementsAI {

	/**
	 * Each turn tries one Air spawn, then sends every Air that is not stunned to explore.
	 */
	@Override
	public void takeTurn(ElementsGameState gameState) {
		// Spawn air elemental
		if (!gameState.my().base().spawn(Elements.AIR)) {
			// Can't spawn another air right now
			Base myBase = gameState.my().get(Elements.BASE).get(0);
			// Assumes the team has a base. get(0) throws on an empty list.
			myBase.shout("Cannot spawn another Air!");
		}

		List<Air> myAirs = gameState.my().get(Elements.AIR);

		// Filter out the ones that are stunned
		List<Air> myNotStunnedAirs = myAirs.stream()
				.filter(air -> !air.isStunned())
				.collect(Collectors.toList());

		// Pathfind to the nearest tile that hasn't been explored yet
		myNotStunnedAirs.forEach(air -> air.explore());
	}
}
