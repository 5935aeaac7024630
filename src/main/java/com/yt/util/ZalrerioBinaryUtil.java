package com.yt.util;

public final class ZalrerioBinaryUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ZalrerioBinaryUtil() {
    }

    /** Upper-case hex of the bytes, two digits each; null gives "". */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }
}
