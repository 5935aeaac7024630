package com.yt.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class RegExpUtils {
    private static final Pattern REAL_NAME = Pattern.compile("[\\u4e00-\\u9fa5]{1,15}(·[\\u4e00-\\u9fa5]{1,15})*");
    private static final Pattern ID_18 = Pattern.compile("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]");
    private static final Pattern ID_15 = Pattern.compile("[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}");
    private static final Pattern SIX_DIGITS = Pattern.compile("\\d{6}");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private RegExpUtils() {
    }

    /** Chinese name of at least two characters, parts may be joined by "·". */
    public static boolean isRealityName(String name) {
        return !TextUtils.isEmpty(name) && name.length() >= 2 && REAL_NAME.matcher(name).matches();
    }

    /** 15-digit, or 18-digit resident id whose last character is the ISO 7064 check character. */
    public static boolean checkIdCard(String id) {
        if (TextUtils.isEmpty(id)) return false;
        if (ID_15.matcher(id).matches()) return true;
        if (!ID_18.matcher(id).matches()) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /**
     * True when the withdraw password breaks the rule (6 digits, not all one digit, not a straight
     * run such as 123456 or 654321): both callers reject on true.
     */
    public static boolean isPasswordInvalid(String pwd) {
        if (pwd == null || !SIX_DIGITS.matcher(pwd).matches()) return true;
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pwd.length(); i++) {
            int d = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }

    /** Drops characters outside the Basic Multilingual Plane and symbol/dingbat emoji. */
    public static String filterEmoji(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            boolean emoji = cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
            if (!emoji) sb.appendCodePoint(cp);
        }
        return sb.toString();
    }
}
