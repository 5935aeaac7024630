/*
 * Formats a price map into display text. An active price gets a promotional label, and an original
 * price is rendered struck through. Any other type yields empty text.
 */
package com.zalrerio.search.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

import java.util.Map;

/**
 * des : 工具类
 */
public class Utils {

    /**
     * 展示价格样式
     *
     * @return 样式化后的价格
     */
    public static Spanned getPrice2Vo(Map<?, ?> cuePrice) {
        // A null map, an unknown type or any exception all return an empty SpannableString rather
        // than null.
        if (cuePrice == null) {
            return new SpannableString("");
        }
        try {
            String typeStr = "";
            String valueStr = "";
            Object type = cuePrice.get("type");
            if (type != null) {
                typeStr = type.toString();
            }
            Object value = cuePrice.get("value");
            if (value != null) {
                valueStr = value.toString();
            }
            // Example: type activePrice with value 12.5 gives 促销价:¥12.5, and type originalPrice
            // gives ¥12.5 struck through. A missing value still renders the label with an empty
            // amount.
            switch (typeStr) {
                case "activePrice":
                    //活动价
                    return new SpannableString("促销价:" + "¥" + valueStr);
                case "originalPrice":
                    //原价
                    return renderStrike("¥" + valueStr);
                default:
                    break;
            }
        } catch (Exception e) {
            return new SpannableString("");
        }
        return new SpannableString("");
    }

    private static Spanned renderStrike(String txt) {
        // Never true when called from getPrice2Vo, since that text always starts with the currency
        // sign.
        if (TextUtils.isEmpty(txt)) {
            return new SpannableString("");
        } else {
            SpannableString spannableString = new SpannableString(txt);
            // The span covers the whole string; the exclusive flags keep text later inserted at
            // either edge from being struck through.
            spannableString.setSpan(new StrikethroughSpan(), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }
}
