/*
 * Builds styled Spanned text for product list items from loosely typed maps: a title with a
 * highlighted prefix, a grey delivery label, and price strings with enlarged digits or
 * strikethrough. Missing maps, keys or unknown types produce an empty SpannableString. The price
 * methods catch every exception and return an empty SpannableString in that case too.
 */
package com.yt.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.util.Map;

public class RichTxtUtil {

    // 处理下标题为空的情况
    public static Spanned renderTitle(String specialText, String titleConfig) {
        // An empty title falls back to the fixed placeholder text.
        String titleReal = (TextUtils.isEmpty(titleConfig)) ? "商品标题" : titleConfig;
        if (TextUtils.isEmpty(specialText))
            return new SpannableString(titleReal);
        SpannableString ss = new SpannableString(specialText + titleReal);
        // The span covers only the specialText prefix; the title after it stays unstyled.
        ss.setSpan(new BackgroundColorWithoutLineHeightSpan(0xFFFF0000, 0xFFFFFFFF, 10), 0, specialText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private static Spanned renderStrike(String txt) {
        if (TextUtils.isEmpty(txt))
            return new SpannableString("");
        SpannableString ss = new SpannableString(txt);
        ss.setSpan(new StrikethroughSpan(), 0, txt.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * * deliverType  商品发货方式
     * *          name : String              发货方式文案
     */
    public static Spanned renderDeliverType(Map deliverType) {
        // A null map or a missing "name" key gives empty text rather than throwing.
        if (deliverType == null || deliverType.get("name") == null) {
            return new SpannableString("");
        }
        String name = deliverType.get("name").toString();
        SpannableString ss = new SpannableString(name);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * price 价格vo
     * *       type  price类型：num 或 text
     * *       value String 具体价格信息
     */
    public static Spanned getPriceVo(Map priceVo) {
        // Any exception in parsing or span setup falls through to the empty result below.
        try {
            if (priceVo != null) {
                String type = "", value = "";
                if (priceVo.get("type") != null)
                    type = priceVo.get("type").toString();
                if (priceVo.get("value") != null)
                    value = priceVo.get("value").toString();

                String content;
                switch (type) {
                    // 数字价格
                    case "num":
                        // The integer part is enlarged 1.18×. For "12.50-15.80" the content is
                        // "¥12.50-15.80": the dot is at 3, so "12" is enlarged; the dash is at 6
                        // and the last dot at 9, so "15" is enlarged too.
                        content = "¥" + value;
                        // #.
                        int start_index = content.indexOf('.');
                        int dash = content.indexOf("-");
                        // With no dot, or a first dot after the dash, the first span stops at the
                        // dash. For "12-15.8" the dot at 6 lies after the dash at 3, so only "12"
                        // is enlarged; with neither a dot nor a dash, everything after ¥ is
                        // enlarged.
                        if (start_index == -1 || (dash != -1 && start_index > dash))
                            start_index = dash != -1 ? dash : content.length();

                        SpannableString ss = new SpannableString(content);
                        ss.setSpan(new RelativeSizeSpan(1.18f), 1, start_index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // -
                        int index = content.indexOf("-");
                        if (index != -1) {
                            int last_dot_index = content.lastIndexOf('.');
                            // If the last dot lies before the dash, the upper price has no
                            // decimals, so the span runs to the end. For "¥12-15" that covers
                            // "15".
                            if (last_dot_index < index)
                                last_dot_index = content.length();
                            ss.setSpan(new RelativeSizeSpan(1.18f), index + 1, last_dot_index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        return ss;
                    case "text":
                        return new SpannableString(value);
                }
            }
        } catch (Exception exp) {
        }
        return new SpannableString("");
    }

    /**
     * 组合价格样式。
     */
    public static Spanned getPrice2Vo(Map priceVo2) {
        if (priceVo2 == null)
            return new SpannableString("");
        try {
            String type = "", value = "";
            if (priceVo2.get("type") != null)
                type = priceVo2.get("type").toString();
            if (priceVo2.get("value") != null)
                value = priceVo2.get("value").toString();

            switch (type) {
                case "activePrice":
                    // The active price gets a fixed "promotional price" label; the original price
                    // is struck through.
                    return new SpannableString("促销价：¥" + value);
                case "originalPrice":
                    return renderStrike("¥" + value);
            }
        } catch (Exception exp) {
        }
        return new SpannableString("");
    }
}
