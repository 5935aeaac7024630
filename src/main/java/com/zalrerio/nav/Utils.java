package com.zalrerio.nav;

import java.lang.reflect.Constructor;
import java.util.Collection;

final class Utils {

    static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Null when the class is absent or cannot be loaded. */
    static Class<?> getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            Logger.e("class not found ---> " + name);
            return null;
        }
    }

    /**
     * The public constructor of the named class whose parameters accept arguments of the given
     * types (a null type accepts any object), or null.
     */
    static Constructor<?> getConstructor(String name, Class<?>... types) {
        Class<?> clz = getClass(name);
        if (clz == null) {
            return null;
        }
        for (Constructor<?> ct : clz.getConstructors()) {
            Class<?>[] params = ct.getParameterTypes();
            if (params.length != types.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < params.length && match; i++) {
                match = types[i] == null ? !params[i].isPrimitive() : params[i].isAssignableFrom(types[i]);
            }
            if (match) {
                return ct;
            }
        }
        Logger.e("no matching constructor ---> " + name);
        return null;
    }

    /** The {@code $$ArgsInjector} of the class or of its nearest superclass that has one. */
    static ArgsInjector getInjector(Class<?> target) {
        for (Class<?> c = target; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return (ArgsInjector) Class.forName(c.getName() + "$$ArgsInjector").getConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (Exception | LinkageError e) {
                Logger.e("error newInstance ---> " + c.getName() + "$$ArgsInjector");
                return null;
            }
        }
        return null;
    }
}
