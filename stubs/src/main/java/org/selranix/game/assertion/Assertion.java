/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.assertion;

public final class Assertion {

    private Assertion() {
    }

    public static <T> T assertNotNull(String name, T value) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        return value;
    }
}
