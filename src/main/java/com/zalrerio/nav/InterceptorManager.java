/*
 * Builds the interceptor list for a group and caches it for later calls. It reads the group's
 * priority-to-class-name map from NavRegistry, orders the entries by ascending priority, and
 * creates each interceptor through the constructor that Utils.getConstructor returns. The list it
 * returns is the cached instance itself, so later calls for the same group get the same objects.
 */
package com.zalrerio.nav;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class InterceptorManager {
    /**
     * Keyed by group name; each entry holds interceptors already created, in priority order.
     */
    private static final Map<String, List<Interceptor>> MAP = new LinkedHashMap<>();

    static List<Interceptor> getInterceptorList(String group) {
        List<Interceptor> list = MAP.get(group);
        // Only a non-empty cached list ends the call early, so a group with no interceptors is
        // looked up again on every call.
        if (!Utils.isEmpty(list)) {
            return list;
        }
        list = new LinkedList<>();
        Map<Integer, String> map = NavRegistry.getInterceptorMap(group);
        if (map != null && !map.isEmpty()) {
            // Entries are copied into a new list so that sorting never reorders the map owned by
            // NavRegistry.
            List<Map.Entry<Integer, String>> entries = new LinkedList<>(map.entrySet());
            // ascending by priority key
            Collections.sort(entries, new Comparator<Map.Entry<Integer, String>>() {
                @Override
                public int compare(Map.Entry<Integer, String> o1, Map.Entry<Integer, String> o2) {
                    // Lower keys run first; keys 300, 100, 200 come out as 100, 200, 300.
                    return o1.getKey() - o2.getKey();
                }
            });
            for (Map.Entry<Integer, String> entry : entries) {
                Constructor ct = Utils.getConstructor(entry.getValue());
                // A class name that yields no constructor is skipped, and the remaining
                // interceptors are still created.
                if (ct == null) {
                    continue;
                }
                try {
                    list.add((Interceptor) ct.newInstance());
                } catch (Exception e) {
                    // Unlike the skip above, a constructor that fails while running stops the
                    // whole build as an unchecked exception, and nothing is cached.
                    throw new RuntimeException(e);
                }
            }
            // The list is stored only when the registry had entries for the group.
            MAP.put(group, list);
        }
        return list;
    }
}
