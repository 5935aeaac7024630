/*
 * Static helpers turn goods data into display strings: a region label chosen from an item type and
 * sub-type code, and amounts rendered through DecimalFormat or NumberFormat patterns with
 * thousands grouping. The methods share no state. The String overloads of moneyFormat and
 * defaultMoneyFormat parse the text to a double and then apply the same patterns as the double
 * versions. Most failures are swallowed, so callers get an empty string or null instead of an
 * exception.
 */
package com.yt.mall.shop.utils;

import android.text.TextUtils;

import com.yt.util.Logs;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class GoodsPropertyHelper {
    private final static String TAG = "GoodsPropertyHelper";

    /**
     * Item types 1 and 3 each map to one fixed label, and type 2 maps to one of three labels keyed
     * by the sub-type code. Any other type, a null sub-type, or a sub-type outside "1" to "3"
     * yields the empty string.
     */
    public static String getGoodsRegion(int itemType, String itemChildType) {
        String goodsRegionStr = "";
        switch (itemType) {
            case 1:
                goodsRegionStr = "保税区直供";
                break;
            case 2:
                //itemChildType:1 国内贸易 2 完税进口 3 国内仓发货
                if (itemChildType != null) {
                    switch (itemChildType) {
                        case "1":
                            goodsRegionStr = "国内贸易";
                            break;

                        case "2":
                            goodsRegionStr = "完税进口";
                            break;

                        case "3":
                            goodsRegionStr = "国内仓发货";
                            break;
                    }
                }
                break;
            case 3:
                goodsRegionStr = "海外直邮";
                break;
        }
        return goodsRegionStr;
    }

    /**
     * @param len   小数点后保留位数
     * @memo 把金额转换成 moneyformat形式的字符串
     */
    public static String moneyFormat(double money, int len) {

        int size = String.valueOf(money).length();
        if (size < 1) {
            return "";
        }

        try {
            DecimalFormat df;

            if (len == 0) {
                df = new DecimalFormat("###,###");
            } else {
                StringBuffer buff = new StringBuffer();
                buff.append("###,###.");
                for (int i = 0; i < len; i++) {
                    buff.append("#");
                }
                df = new DecimalFormat(buff.toString());
            }

            return df.format(money);
        } catch (Exception e) {
            Logs.e(TAG, e.toString());
        }

        return null;
    }

    /**
     * @param len      小数点后保留位数
     * @memo 把金额转换成 moneyformat形式的字符串
     */
    public static String moneyFormat(String moneyStr, int len) {
        // Null or empty text gives "". Text that Double.parseDouble rejects is logged and gives
        // null.
        if (moneyStr == null || moneyStr.length() < 1)
            return "";

        try {
            Double money = Double.parseDouble(moneyStr);
            return moneyFormat(money, len);
        } catch (Exception e) {
            Logs.e(TAG, e.toString());
        }

        return null;
    }

    /**
     * 向下取整到整数
     */
    public static String mathFloor(double d) {
        // Math.floor rounds toward negative infinity before the int cast, so -1.5 gives "-2".
        // Values beyond the int range saturate at its limits.
        return String.valueOf((int) Math.floor(d));
    }

    /**
     * 金额格式化保留两位小数
     */
    public static String defaultMoneyFormat(double mount) {
        String result = "";
        // Negative amounts come back as the empty string; the String overload below has no such
        // check.
        if (mount < 0)
            return result;
        try {
            // The 0.00 part always prints two decimals and a leading zero, so 0.5 gives "0.50" and
            // 1234.5 gives "1,234.50".
            DecimalFormat df = new DecimalFormat("###,##0.00");
            result = df.format(mount);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 金额格式化保留两位小数
     */
    public static String defaultMoneyFormat(String mount) {
        if (TextUtils.isEmpty(mount)) {
            return "";
        }
        String result = "";
        try {
            double amount = Double.parseDouble(mount);
            DecimalFormat df = new DecimalFormat("###,##0.00");
            result = df.format(amount);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * afterPointLenth is clamped to 0..6 and filled with '0' digits, so unlike moneyFormat
     * trailing zeros are kept: 1234.5 with 2 gives "1,234.50".
     */
    public static String numberFormat(double mount, int afterPointLenth) {
        if (afterPointLenth <= 0) {
            afterPointLenth = 0;
        }
        if (afterPointLenth > 6) {
            afterPointLenth = 6;
        }
        StringBuffer sb = new StringBuffer();
        if (afterPointLenth == 0) {
            sb.append("###,###");
        } else {
            sb.append("###,###.");
        }
        for (int i = 0; i < afterPointLenth; i++) {
            sb.append("0");
        }
        DecimalFormat df = new DecimalFormat(sb.toString());
        return df.format(mount);
    }

    /**
     * 百分比格式化，保留两位小数
     */
    public static String percentFormat(double mount) {
        // The percent instance multiplies by 100 and uses the default locale, so 0.1234 typically
        // formats as "12.34%". Raising the minimum fraction digits to two also lifts the maximum
        // to two.
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(2);
        return nf.format(mount);
    }
}
