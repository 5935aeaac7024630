/*
 * Regex checks for numeric strings; a null or empty string always fails.
 */
package com.yt.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class CheckForAllUtils {
    private static final Pattern NUMBER = Pattern.compile("[0-9]+");
    /**
     * A dot needs digits on both sides, so "3." and ".5" fail, and so does a leading "+".
     */
    private static final Pattern DECIMAL = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");

    private CheckForAllUtils() {
    }

    /** Digits only. */
    public static boolean isNumber(String str) {
        // matches() tests the whole string, so "12a" fails.
        return !TextUtils.isEmpty(str) && NUMBER.matcher(str).matches();
    }

    /** A signed integer or decimal such as "12", "-3.50". */
    public static boolean isDecimal(String str) {
        return !TextUtils.isEmpty(str) && DECIMAL.matcher(str).matches();
    }
}
