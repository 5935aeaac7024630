/*
 * Holds one page of recommended products together with brands and a shop id. Each product turns
 * its raw map fields into display text for a card.
 */
package com.zalrerio.search.goodsList.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import cn.zalrerio.dynamiclayout.util.ColorUtil;
import cn.zalrerio.ui.widget.text.YTRoundBackgroundSpan;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RecommendItemData implements Serializable {

    public int totalPage;
    public int pageNo;
    public int pageSize;
    public List<Brand> brandList;
    public String shopId;
    public List<ProductItemData> itemList;

    /**
     * A non-static inner class, so each product holds a reference to its RecommendItemData.
     */
    public class ProductItemData implements Serializable {

        public Map<String, Object> activeInfo;
        public String activeTag;
        public String delivery;
        public String hotLevel;
        public String itemPicMaskCode;
        public String itemPicMaskUrl;
        public String itemTagCode;
        public Map<String, Object> itemType;
        public Map<String, Object> price;
        public Map<String, Object> cuePrice;
        public String id;
        public String name;
        public String pic;

        public String orderStock;
        // 扩展字段
        public String extendFields;

        /**
         * When activeInfo is present, its activeTag is prepended to the name and only that prefix
         * gets a rounded-background span. Without activeInfo, the result is the plain name or an
         * empty spannable.
         */
        public Spanned getRichName(Context context) {
            if (activeInfo != null) {
                String tag = String.valueOf(activeInfo.get("activeTag"));
                SpannableString spannableString = new SpannableString(tag + name);
                // activeColor is hex with or without "#", for example "FF4040". A missing or
                // malformed value gives grey #999999.
                int color = ColorUtil.parseColor(String.valueOf(activeInfo.get("activeColor")));
                // The tag text takes its color from activeColor and sits on a white background.
                int bgColor = Color.parseColor("#FFFFFF");
                YTRoundBackgroundSpan span = new YTRoundBackgroundSpan(context, color, bgColor, 10, 8);
                // the tag drawn is the one from activeInfo, so the span covers its length
                spannableString.setSpan(span, 0, tag.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            } else if (!TextUtils.isEmpty(name)) {
                return new SpannableString(name);
            }
            return new SpannableString("");
        }

        /**
         * The heat label is always written; delivery is appended after " | " only when non-empty,
         * so hotLevel "5" and delivery "d" give "热度:5 | d".
         */
        public String getHotVo() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("热度:" + hotLevel);
            if (!TextUtils.isEmpty(delivery)) {
                stringBuilder.append(" | ");
                stringBuilder.append(delivery);
            }
            return stringBuilder.toString();
        }

        /**
         * Returns the itemType "name" entry as text, or "" when either the map or the entry is
         * missing.
         */
        public String getGoodsType() {
            if (itemType != null) {
                Object name = itemType.get("name");
                return name == null ? "" : name.toString();
            } else {
                return "";
            }
        }
    }

    public class ItemPermit implements Serializable {
        public String remark;
        public String displayText;
        public int permitType;
        public String linkUrl;
    }
}
