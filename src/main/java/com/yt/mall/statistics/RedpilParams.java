/*
 * Wraps a HashMap in a fluent builder: newParams starts an empty map, each add stores one entry
 * and returns the same object for chaining, and toJson serializes the current entries through
 * JsonUtil.
 */
package com.yt.mall.statistics;

import com.yt.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class RedpilParams {

    private final Map<String, Object> map;

    private RedpilParams(Map<String, Object> map) {
        this.map = map;
    }

    public static RedpilParams newParams() {
        return newParams(new HashMap<String, Object>(16));
    }

    private static RedpilParams newParams(final Map<String, Object> map) {
        return new RedpilParams(map);
    }

    /**
     * A repeated key replaces the earlier value, as HashMap.put overwrites.
     */
    public RedpilParams add(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public String toJson() {
        return JsonUtil.objectToJson(map);
    }

}
