/*
 * Stores objects in one static concurrent map by string key for the whole process; a null key
 * stores nothing and reads back as null.
 */
package cn.zalrerio.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Process-lifetime object cache by key. */
public final class MemoryCache {
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    private MemoryCache() {
    }

    public static void addObjToMemoryCache(String key, Object value) {
        if (key == null) return;
        // Storing null removes the key, since ConcurrentHashMap holds no null values.
        if (value == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, value);
        }
    }

    public static Object getMemoryCache(String key) {
        return key == null ? null : CACHE.get(key);
    }
}
