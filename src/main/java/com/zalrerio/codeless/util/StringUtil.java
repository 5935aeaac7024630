/*
 * True for null or "", while whitespace-only strings count as non-empty.
 */
package com.zalrerio.codeless.util;

public class StringUtil {

    public static boolean empty(String value) {
        return value == null || "".equals(value);
    }
}
