/*
 * Formats TypeValue prices for TextViews. For "num" prices it prefixes ¥ and resizes the integer
 * part, and the part after a dash, with either an absolute dp size or a relative scale. Other
 * types show the value as it is, adding ¥ in front only when fillPriceText sees it starts with a
 * digit.
 */
package com.yt.utils;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.zalrerio.model.TypeValue;

/**
 * 设置价格文本样式。
 */
public class SpanUtil {

    /**
     * 给textview 设置价格
     */
    public static void fillPriceText(TextView tv, TypeValue price, int numFontSize) {
        // A null view is ignored; a null price clears the text.
        if (tv == null)
            return;
        if (price == null) {
            tv.setText("");
            return;
        }
        if ("num".equals(price.getType())) {
            tv.setText(getPriceVo(price, numFontSize));
        } else {
            String priceStr = price.getValue();
            // Empty or null values are set as given, with no symbol added.
            if (TextUtils.isEmpty(priceStr)) {
                tv.setText(priceStr);
                return;
            }
            // "9.9起" becomes "¥9.9起"; a value starting with a non-digit, such as "约9", is shown
            // unchanged.
            if (Character.isDigit(priceStr.charAt(0))) {  //第一个字符如果是数字，那么需要加入一个人民币符号。
                tv.setText(String.format("¥%s", priceStr));
            } else {
                tv.setText(priceStr);
            }
        }
    }

    /**
     * price 价格vo
     * *       type  price类型：num 或其他
     * *       value String 具体价格信息
     */
    public static Spanned getPriceVo(TypeValue priceVo, int numFontSize) {
        if (priceVo != null) {
            String type = priceVo.getType();
            String value = priceVo.getValue();
            String content;
            // type must be non-null, since a switch on a null String throws NullPointerException;
            // every type but "num" returns the raw value.
            switch (type) {
                // 数字价格
                case "num":

                    content = "¥" + value;
                    // #.
                    int start_index = content.indexOf('.');
                    // Only a dot limits the first span here, so for "12-15" (no dot) the span
                    // covers "12-15" from index 1 to the end.
                    if (start_index == -1)
                        start_index = content.length();

                    SpannableString ss = new SpannableString(content);
                    // numFontSize is in dp and turned into pixels with the system display metrics.
                    ss.setSpan(new AbsoluteSizeSpan((int) dp2px(numFontSize)), 1, start_index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // -
                    int index = content.indexOf("-");
                    if (index != -1) {
                        int last_dot_index = content.lastIndexOf('.');
                        // For "¥12.5-13" the last dot (3) lies before the dash (5), so the second
                        // span runs from 6 to the end, covering "13".
                        if (last_dot_index < index) {
                            last_dot_index = content.length();
                        }
                        ss.setSpan(new AbsoluteSizeSpan((int) dp2px(numFontSize)), index + 1, last_dot_index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return ss;
                case "text":
                default:
                    return new SpannableString(value);
            }
        }

        return new SpannableString("");
    }


    /**
     * Same layout as the dp overload, but it scales the digits by the factor proportion, e.g. 1.2
     * makes them 20% larger.
     */
    public static Spanned getPriceVo(TypeValue priceVo, float proportion) {
        if (priceVo != null) {
            String type = priceVo.getType();
            String value = priceVo.getValue();
            String content;
            switch (type) {
                // 数字价格
                case "num":
                    content = "¥" + value;
                    // #.
                    int start_index = content.indexOf('.');
                    if (start_index == -1)
                        start_index = content.length();

                    SpannableString ss = new SpannableString(content);
                    ss.setSpan(new RelativeSizeSpan(proportion), 1, start_index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // -
                    int index = content.indexOf("-");
                    if (index != -1) {
                        int last_dot_index = content.lastIndexOf('.');
                        if (last_dot_index < index) {
                            last_dot_index = content.length();
                        }
                        ss.setSpan(new RelativeSizeSpan(proportion), index + 1, last_dot_index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return ss;
                case "text":
                default:
                    return new SpannableString(value);
            }
        }

        return new SpannableString("");
    }


    /**
     * Uses the system Resources display metrics rather than an app context; these normally give
     * the same density.
     */
    private static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

}
