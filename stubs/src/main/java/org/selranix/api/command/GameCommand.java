/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a command class, the name it is registered under; on a method, marks it as issuing a command.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface GameCommand {

    String value() default "";
}
