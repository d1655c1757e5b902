/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.ai;

import org.selranix.api.gamestate.GameState;

/**
 * An AI: each turn it reads its own view of the match and gives commands through it.
 */
public interface GameStateDrivenAI<GS extends GameState> {

    void takeTurn(GS gameState);
}
