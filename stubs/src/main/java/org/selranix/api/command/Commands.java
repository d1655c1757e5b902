/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.api.command;

import java.util.Arrays;
import java.util.Objects;

public final class Commands {

    private Commands() {
    }

    /**
     * @return the class's GameCommand value, else its simple name without "Command", starting
     *         lower case
     */
    public static String getName(Class<? extends Command> commandClass) {
        GameCommand annotation = commandClass.getAnnotation(GameCommand.class);
        if (annotation != null && !annotation.value().isEmpty()) {
            return annotation.value();
        }
        String name = commandClass.getSimpleName().replaceFirst("Command$", "");
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * @return one command holding the given ones that are not null
     */
    public static Command combine(Command... commands) {
        return new CompositeCommand(Arrays.stream(commands).filter(Objects::nonNull).toArray(Command[]::new));
    }
}
