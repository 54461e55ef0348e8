package com.allenex.eventicious.ui.common.navigation;

import com.allenex.eventicious.ui.common.Screen;

import java.lang.reflect.Constructor;

/**
 * Makes, by class name, the keys of screens whose packages join the build after the screens that
 * hand them out (the menu, the start, the event details): a caller names the key class and passes
 * the constructor's arguments. Once the key's package builds, the caller calls the constructor
 * again. A key class that is not there yet fails with IllegalStateException.
 */
public final class LaterKeys {

    private LaterKeys() {
    }

    public static Screen create(final String className, final Object... args) {
        try {
            for (final Constructor<?> constructor : Class.forName(className).getConstructors()) {
                if (accepts(constructor.getParameterTypes(), args)) {
                    return (Screen) constructor.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Screen not built yet: " + className, e);
        }
        throw new IllegalStateException("Screen not built yet: " + className);
    }

    private static boolean accepts(final Class<?>[] types, final Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            final Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(final Class<?> primitive) {
        if (primitive == long.class) return Long.class;
        if (primitive == int.class) return Integer.class;
        if (primitive == boolean.class) return Boolean.class;
        return primitive;
    }
}
