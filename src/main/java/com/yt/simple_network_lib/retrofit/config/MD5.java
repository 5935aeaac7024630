/*
 * Hex-encodes the MD5 digest of a string's bytes, using UTF-8 unless a charset is named. Each byte
 * becomes two lower-case digits.
 */
package com.yt.simple_network_lib.retrofit.config;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a string.
 */
public class MD5 {

    public static String getMd5(String text) {
        return getMd5(text, "UTF-8");
    }

    public static String getMd5(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask undoes sign extension. Byte 0xA5 is -91, and -91>>4 is -6, so -6&0xf
                // gives 10, which is "a"; the low nibble 5 gives "5".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception, such as an unknown charset, returns "".
            return "";
        }
    }
}
