/*
 * Serializable goods-list item for a brand page whose public fields are read by display code
 * through a few helpers. getRichName prefixes the name with a coloured rounded tag taken from
 * activeInfo, and the static getPriceVo turns a type/value map into a yen price string with
 * enlarged integer parts. As an ITraceView, it also turns an attached RedPill into trace data.
 */
package com.yt.mall.brandb.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import cn.zalrerio.ui.widget.text.YTRoundBackgroundSpan;
import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.codeless.define.ITraceView;
import com.zalrerio.codeless.redpil.DataPairs;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BrandGoodsItemModel implements Serializable, ITraceView {
    public long id;
    public String name;
    public String pic;
    public Map<String, String> price;
    public Map<String, String> itemType;
    public Map<String, String> cuePrice;
    public String itemTypeAndEquity;
    public String orderStock;
    public String activeTag;
    public Map<String, String> activeInfo;
    // 商品标签
    public List<BrandProductTag> itemTagsInfo;

    public int itemPicMaskCode;//商品图标蒙版
    public String itemPicMaskUrl;
    public RedPill redPill;

    public Spanned getRichName(Context context) {
        if ( this.activeInfo != null ) {
            String tag = String.valueOf(this.activeInfo.get("activeTag"));
            SpannableString spannableString = new SpannableString(tag + name);
            String color = this.activeInfo.get("activeColor");
            // activeColor must be a hex colour without the leading #, because parseColor throws
            // IllegalArgumentException on anything it cannot read.
            int bgColor = Color.parseColor("#" + color);
            YTRoundBackgroundSpan ytRoundBackgroundSpan = new YTRoundBackgroundSpan(context, bgColor, Color.parseColor("#FFFFFF"), 10, 8);
            spannableString.setSpan(ytRoundBackgroundSpan, 0, tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else if (!TextUtils.isEmpty(name)) {
            return new SpannableString(name);
        } else {
            return new SpannableString("");
        }
    }

    /**
     * Returns the type map's name entry, or an empty string when the map is null; a map without
     * that key yields null.
     */
    public String getItemTypeName() {
        return itemType != null ? itemType.get("name") : "";
    }

    /**
     * Type num yields a yen-formatted price and type text yields the value unchanged. Every other
     * case, including a null map or an empty type or value, yields an empty Spanned.
     */
    public static Spanned getPriceVo(Map priceMap) {
        if (priceMap != null) {
            Object obj = priceMap.get("type");
            String type = obj == null ? null : obj.toString();
            obj = priceMap.get("value");
            String value = obj == null ? null : obj.toString();
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)) {
                String price;
                int type1 = -1;
                // The hash switch only narrows the candidates; the equals check inside each case
                // decides, and type1 stays -1 for any other type.
                switch(type.hashCode()) {
                    case 109446:
                        if (type.equals("num")) {
                            type1 = 0;
                        }
                        break;
                    case 3556653:
                        if (type.equals("text")) {
                            type1 = 1;
                        }
                        break;
                }
                switch(type1) {
                    case 0:
                        // Only the first two dash-separated parts are used; 12.5-20.8 becomes
                        // ￥12.5-￥20.8.
                        String[] s = value.split("-");
                        if (s.length > 1) {
                            price = "￥" + s[0] + "-￥" + s[1];
                        } else {
                            price = "￥" + s[0];
                        }
                        int index = price.indexOf('.');
                        int dash = price.indexOf("-");
                        // index ends the first integer part: the first dot if it precedes any
                        // dash, else the dash, else the string end. For ￥12.5-￥20.8 it is 3, so
                        // the span enlarges 12; for ￥30 it is also 3, covering 30.
                        if (index == -1 || (dash != -1 && index > dash)) {
                            index = dash != -1 ? dash : price.length();
                        }
                        SpannableString spannableString = new SpannableString(price);
                        spannableString.setSpan(new RelativeSizeSpan(1.3f), 1, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // For a range, the second span starts after the dash and the second yen
                        // sign (index + 2). It stops at the last dot, or at the end when that dot
                        // lies before the dash; for ￥10-￥20 it runs from 5 to 7, enlarging 20.
                        index = price.indexOf("-");
                        if (index != -1) {
                            int index2 = price.lastIndexOf('.');
                            if (index2 < index) {
                                index2 = price.length();
                            }
                            spannableString.setSpan(new RelativeSizeSpan(1.3f), index + 2, index2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        return spannableString;
                    case 1:
                        return new SpannableString(value);
                }
            }
        }
        return new SpannableString("");
    }

    @Override
    public DataPairs getTraceTag() {
        // Returns null when no RedPill is attached; otherwise the pill's fields fill a DataPairs.
        if (redPill != null) {
            DataPairs tag = DataPairs.getInstance();
            tag.eventName(redPill.getUttl())
                    .eventId(redPill.getUtrp())
                    .eventType(redPill.getUtp())
                    .extendFields(redPill.getExtendFields())
                    .needAreaExpose(redPill.needAreaExpose());
            return tag;
        }
        return null;
    }
}
