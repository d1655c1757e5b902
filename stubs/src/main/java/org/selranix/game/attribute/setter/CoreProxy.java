/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.game.attribute.setter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes setter interfaces for a target. Default methods run their own bodies, get() returns the
 * target, and any other method writes the target's field of the same name, with a leading "set"
 * dropped. A field that the target lacks is ignored.
 */
public class CoreProxy {

    private final Object target;

    public CoreProxy(Object target) {
        this.target = target;
    }

    public <T> T create(Class<T> setterInterface) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(target, args);
            }
            if (method.getName().equals("get") && method.getParameterCount() == 0) {
                return target;
            }
            write(fieldName(method), args[0]);
            return null;
        };
        return setterInterface.cast(Proxy.newProxyInstance(setterInterface.getClassLoader(), new Class<?>[] { setterInterface }, handler));
    }

    private static String fieldName(Method method) {
        String name = method.getName();
        if (name.startsWith("set") && name.length() > 3) {
            return Character.toLowerCase(name.charAt(3)) + name.substring(4);
        }
        return name;
    }

    private void write(String name, Object value) throws IllegalAccessException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
    }
}
