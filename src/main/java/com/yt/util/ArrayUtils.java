/*
 * Null-tolerant checks for empty collections, maps and arrays, where null counts as empty, plus an
 * array-to-list copy.
 */
package com.yt.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /** A mutable copy of the array; null gives an empty list. */
    public static <T> ArrayList<T> asList(T[] array) {
        // The new ArrayList makes the list resizable, since the Arrays.asList view alone throws on
        // add or remove.
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }
}
