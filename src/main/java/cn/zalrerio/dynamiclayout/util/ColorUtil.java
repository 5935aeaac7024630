package cn.zalrerio.dynamiclayout.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses the colours that dynamic-layout data carries, with or without the leading "#".
 */
public class ColorUtil {
    private static final int DEFAULT_COLOR = 0xFF999999;

    /**
     * "FA3246" and "#FA3246" give the same colour; a null, empty or malformed value gives grey #999999.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }
}
