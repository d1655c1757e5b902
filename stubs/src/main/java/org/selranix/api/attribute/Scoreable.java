/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.attribute;

public interface Scoreable {

    int getScore();
}
