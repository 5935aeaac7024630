/*
 * Packs ARGB color integers from their parts and parses color strings, falling back to a default
 * color when the string is empty or cannot be parsed.
 */
package cn.zalrerio.detail.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {
    public static int argb(int alpha, int red, int green, int blue) {
        return argb(alpha, (red << 16) | (green << 8) | blue);
    }

    /**
     * Alpha fills the top eight bits, and the mask keeps only the low 24 bits of rgb, so any alpha
     * already in rgb is replaced.
     */
    public static int argb(int alpha, int rgb) {
        return (alpha << 24) | (rgb & 0x00ffffff);
    }

    public static int parseColor(String colorString) {
        return parseColor(colorString, 0xffcccccc);
    }

    public static int parseColor(String colorString, int defColor) {
        if (TextUtils.isEmpty(colorString)) {
            return defColor;
        }
        // Adds the leading # that Color.parseColor needs, so "ff0000" becomes "#ff0000".
        if (!colorString.startsWith("#")) {
            colorString = "#" + colorString;
        }
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return defColor;
        }
    }

    public static void main(String[] args) {
        int color = 0x88666666;
        System.out.println(Integer.toHexString(color));
        System.out.println(Integer.toHexString(argb(119, color)));
    }
}
