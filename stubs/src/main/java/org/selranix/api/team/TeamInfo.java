/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.team;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the team that an AI plays for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TeamInfo {

    String name();
}
