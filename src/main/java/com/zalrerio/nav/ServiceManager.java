/*
 * Creates service instances by reflection. The key is the requested type's class name plus an
 * optional group, and NavRegistry maps that key to an implementation class name. A constructor
 * matching the runtime classes of the arguments is then found and invoked. Constructors are kept
 * in a 66-entry LRU cache keyed by class name plus argument types. Any missing registration,
 * unresolved constructor or failed construction yields null.
 */
package com.zalrerio.nav;

import android.text.TextUtils;
import android.util.LruCache;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ServiceManager {
    private static final LruCache<String, Constructor<?>> CACHE = new LruCache<>(66);

    @SuppressWarnings("unchecked")
    static <T> T getService(Class<T> clz, String group, Object... args) {
        // Class name "com.x.Foo" with group "pay" looks up "com.x.Foo-pay"; with no group it looks
        // up "com.x.Foo".
        return newInstance(NavRegistry.getService(key(clz.getName(), group)), args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(String clzName, Object... args) {
        // An unregistered key gives a null or empty name, and the method returns null without
        // building anything.
        if (TextUtils.isEmpty(clzName)) return null;
        List<Class<?>> types = new ArrayList<>();
        if (args != null && args.length != 0) {
            for (Object o : args) {
                // A null argument adds a null type, so the cache key for the arguments ("a", null)
                // ends in "[class java.lang.String, null]".
                types.add(o == null ? null : o.getClass());
            }
        }
        Class<?>[] types2 = types.toArray(new Class<?>[0]);
        // constructors are cached per class name and argument types
        Constructor<?> ct = CACHE.get(clzName + Arrays.toString(types2));
        if (ct == null) {
            ct = Utils.getConstructor(clzName, types2);
            // Failed lookups are not cached, so an unresolvable constructor is searched for again
            // on every call.
            if (ct == null) return null;
            CACHE.put(clzName + Arrays.toString(types2), ct);
        }
        try {
            // The cast is unchecked; a mismatch with T surfaces only where the caller uses the
            // result.
            return (T) ct.newInstance(args);
        } catch (Exception e) {
            // Construction errors are logged with the class name only, and the caller receives
            // null.
            Logger.e("error newInstance ---> " + clzName);
        }
        return null;
    }

    private static String key(String className, String group) {
        if (TextUtils.isEmpty(group)) {
            return className;
        }
        return className + "-" + group;
    }
}
