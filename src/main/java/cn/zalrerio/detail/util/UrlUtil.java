/*
 * Prefixes protocol-relative addresses such as //host/path with http:, and returns null, empty and
 * all other strings unchanged.
 */
package cn.zalrerio.detail.util;

import android.text.TextUtils;

import java.util.Locale;

public class UrlUtil {

    /**
     * 为以"//"开头的网址补全http协议头
     */
    public static String fillScheme(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        return src.startsWith("//") ? String.format(Locale.getDefault(), "http:%s", src) : src;
    }
}
