/*
 * Fixes the game-state type for AI implementations to ElementsGameState.
 */
package org.selranix.elements.api.ai;

import org.selranix.api.ai.GameStateDrivenAI;
import org.selranix.elements.api.gamestate.ElementsGameState;

public interface ElementsAI extends GameStateDrivenAI<ElementsGameState> {

}
