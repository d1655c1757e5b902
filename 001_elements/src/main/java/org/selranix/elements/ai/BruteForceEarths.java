package org.selranix.elements.ai;

import java.util.List;
import java.util.stream.Collectors;

import org.selranix.api.team.TeamInfo;
import org.selranix.elements.api.Elements;
import org.selranix.elements.api.ai.ElementsAI;
import org.selranix.elements.api.gameobject.element.Earth;
import org.selranix.elements.api.gameobject.structure.Base;
import org.selranix.elements.api.gamestate.ElementsGameState;

@TeamInfo(name = "02 Brutus")
public class BruteForceEarths implements ElementsAI {

	/**
	 * Each turn tries one Earth spawn. Then each Earth that is not stunned either deposits the
	 * crystal it carries or goes to pick one up.
	 */
	@Override
	public void takeTurn(ElementsGameState gameState) {
		// Spawn earth elemental
		if (!gameState.my().base().spawn(Elements.EARTH)) {
			// Can't spawn another earth right now
			Base base = gameState.my().get(Elements.BASE).get(0);
		}
		
		List<Earth> myEarths = gameState.my().get(Elements.EARTH);

		// Filter out the ones that are stunned
		List<Earth> myNotStunnedEarths = myEarths.stream()
				.filter(earth -> !earth.isStunned())
				.collect(Collectors.toList());

		// For all the others, go find a crystal, etc.
		myNotStunnedEarths.forEach(earth -> {
			// Each call only flips between the two actions, so an earth alternates between picking
			// up and depositing.
			if(earth.hasCrystal()) {
				earth.depositCrystal();
			} else {
				earth.pickUpCrystal();
			}
		});
	}
}
