/*
 * Holds one goods item's fields as read from data and turns parts of them into display text: a
 * tagged name, a hot-level and delivery line, an item-type name and a price span with enlarged
 * integer digits. getTraceTag maps the item's RedPill onto a DataPairs event, and returns null
 * when the item has none.
 */
package com.yt.mall.recommend.realtime.model;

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

public class GoodsItemModel implements Serializable,ITraceView {
    public String dataType;
    public long id;
    public RedPill redPill;
    public StoreBase storeBase;
    public int itemPicMaskCode;
    public String itemPicMaskUrl;
    public String storeId;
    public String name;
    public String activeTag;
    public String pic;
    public int itemTagCode;
    public int isPermit;
    public String hotLevel;
    public String orderStock;
    public List<ProductTag> itemTagsInfo;
    public String delivery;
    public int isCoupon;
    public String extendFields;
    public boolean isHiRateItem;
    public String itemTypeAndEquity;
    public Map<String, String> price;
    public Map<String, String> itemType;
    /**
     * getRichName reads "activeTag" as the name prefix and "activeColor" as hex digits without the
     * leading #.
     */
    public Map<String, String> activeInfo;
    public Map<String, String> cuePrice;
    public String activeType; //活动类型

    /**
     * With activeInfo present, the tag comes first and only the tag's characters get the round
     * background. Otherwise the result is the name alone, or an empty span when the name is empty.
     */
    public Spanned getRichName(Context context) {
        SpannableString spannableString;
        if (activeInfo != null) {
            String tag = activeInfo.get("activeTag");
            spannableString = new SpannableString(tag + name);
            // Color.parseColor throws IllegalArgumentException unless "#" plus the stored value
            // parses as a colour.
            int activeColor = Color.parseColor("#" + activeInfo.get("activeColor"));
            YTRoundBackgroundSpan ytRoundBackgroundSpan = new YTRoundBackgroundSpan(context, activeColor, Color.parseColor("#FFFFFF"), 10, 8);
            // the tag prefix gets the rounded background
            spannableString.setSpan(ytRoundBackgroundSpan, 0, String.valueOf(tag).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (!TextUtils.isEmpty(name)){
            spannableString = new SpannableString(name);
        } else {
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    /**
     * The result is empty unless hotLevel is set. The hot level is then added only when itemType
     * has entries, and delivery only when it is non-empty; e.g. hotLevel "5" and delivery "24h"
     * give " |   热度:5 |   24h".
     */
    public String getHotVo() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(hotLevel)) {
            if (itemType != null && !itemType.isEmpty()) {
                stringBuilder.append(" |   ");
                stringBuilder.append("热度:");
                stringBuilder.append(hotLevel);
            }
            if (!TextUtils.isEmpty(delivery)) {
                stringBuilder.append(" |   ");
                stringBuilder.append(delivery);
            }
        }
        return stringBuilder.toString();
    }

    public String getItemTypeName(){
        return itemType != null ? itemType.get("name") : "";
    }

    /**
     * A null map gives an empty span; otherwise "type" and "value" must both be present. "num"
     * gives a ¥-prefixed price or range, "text" returns the value as is, and any other type
     * returns null.
     */
    public static Spanned getPriceVo(Map priceMap) {
        if (priceMap == null) return new SpannableString("");
        String type = priceMap.get("type").toString();
        String value = priceMap.get("value").toString();
        switch (type) {
            case "num":
                String priceStr;
                String[] priceArr = value.split("-");
                if (priceArr.length > 1) {
                    priceStr = "¥" + priceArr[0] + "-¥" + priceArr[1];
                } else {
                    priceStr = "¥" + priceArr[0];
                }

                // The integer part of each bound is enlarged, the whole bound when it has no '.'.
                // Example: "12.50-30.00" becomes "¥12.50-¥30.00"; characters 1..3 ("12") and
                // 8..10 ("30") get 1.3x.
                int indexPoint = priceStr.indexOf('.');
                int dash = priceStr.indexOf("-");
                // A '.' after the dash belongs to the upper bound, so the lower bound's enlarged
                // part ends at the dash; e.g. "12-30.5" becomes "¥12-¥30.5" with characters 1..3
                // enlarged.
                if (indexPoint == -1 || (dash != -1 && indexPoint > dash)) {
                    indexPoint = dash != -1 ? dash : priceStr.length();
                }
                SpannableString spannableString = new SpannableString(priceStr);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
                spannableString.setSpan(sizeSpan, 1, indexPoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                int indexMidPoint = priceStr.indexOf("-");
                if (indexMidPoint != -1) {
                    // The +2 below skips the dash and the second ¥. A last '.' before the dash
                    // means the upper bound has no decimals, so it is enlarged to the end; e.g.
                    // "¥12.5-¥30" enlarges characters 7..9.
                    int greaterPrePoint = priceStr.lastIndexOf('.');
                    if (greaterPrePoint < indexMidPoint) {
                        greaterPrePoint = priceStr.length();
                    }
                    RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.3f);
                    spannableString.setSpan(sizeSpan2, indexMidPoint + 2, greaterPrePoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                return spannableString;
            case "text":
                return new SpannableString(value);
            default:
                return null;
        }
    }

    /**
     * Copies the RedPill's event name, id, type, extend fields and area-exposure flag into the
     * object from DataPairs.getInstance().
     */
    @Override
    public DataPairs getTraceTag() {
        if (redPill!=null){
            DataPairs dataPairs = DataPairs.getInstance();
            dataPairs
                    .eventName(redPill.getUttl())
                    .eventId(redPill.getUtrp())
                    .eventType(redPill.getUtp())
                    .extendFields(redPill.getExtendFields())
                    .needAreaExpose(redPill.needAreaExpose());
            return dataPairs;
        }
        return null;
    }
}
