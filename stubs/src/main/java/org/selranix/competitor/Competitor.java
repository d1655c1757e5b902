/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.competitor;

import org.selranix.api.ai.GameStateDrivenAI;
import org.selranix.api.team.TeamInfo;

/**
 * An AI taking part in a match, under the name of its TeamInfo.
 */
public class Competitor {

    private final GameStateDrivenAI<?> ai;

    public Competitor(GameStateDrivenAI<?> ai) {
        this.ai = ai;
    }

    public GameStateDrivenAI<?> getAI() {
        return ai;
    }

    public String getName() {
        TeamInfo info = ai.getClass().getAnnotation(TeamInfo.class);
        return info == null ? ai.getClass().getSimpleName() : info.name();
    }
}
