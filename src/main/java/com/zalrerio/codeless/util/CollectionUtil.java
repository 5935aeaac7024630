/*
 * True for a null or an empty collection, so callers need a single check.
 */
package com.zalrerio.codeless.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean nullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
