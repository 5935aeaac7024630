/*
 * Holds one searchable goods entry and turns its raw fields into display text: a title styled with
 * an optional activity tag, a heat and delivery line, and an item-type label.
 */
package com.zalrerio.search.goodsList.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.yt.utils.RichTxtUtil;

import java.io.Serializable;
import java.util.Map;

public class GoodsItem implements Serializable, com.zalrerio.model.search.IGoodsItem {
    public long id;
    public String pic;
    public String name;
    public String hotLevel;
    public Map<String, String> price;
    public Map<String, String> cuePrice;
    public String delivery;
    public String activeTag;
    public Map<String, String> itemType;
    public String extendFields;
    public int itemTagCode;
    public int itemPicMaskCode;

    /**
     * Never returns null: with an activity tag the title is rendered with it, otherwise the plain
     * name, or an empty spannable when both are empty.
     */
    public Spanned getRichName() {
        if (!TextUtils.isEmpty(activeTag)) {
            return RichTxtUtil.renderTitle(this.activeTag, this.name);
        } else if (!TextUtils.isEmpty(name)) {
            return new SpannableString(name);
        }
        return new SpannableString("");
    }

    /**
     * Without a hotLevel the result is empty. The heat part needs a non-empty itemType map, and
     * each part carries its own leading separator, so hotLevel "3", a non-empty itemType and
     * delivery "d" give " |   热度:3 |   d".
     */
    public String getHotVo() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(hotLevel)) {
            if (itemType != null && !itemType.isEmpty()) {
                stringBuilder.append(" |   ");
                stringBuilder.append("热度:" + hotLevel);
            }
            if (!TextUtils.isEmpty(delivery)) {
                stringBuilder.append(" |   ");
                stringBuilder.append(delivery);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * With isHiRateItem set, the type name gets a leading separator, so "x" becomes " |   x"; a
     * missing itemType or name gives "".
     */
    public String getItemTypeName() {
        if (itemType != null && itemType.get("name") != null) {
            String tag = itemType.get("name").toString();
            if (isHiRateItem) {
                tag = " |   " + tag;
            }
            return tag;
        } else {
            return "";
        }
    }

    public boolean isHiRateItem;
    public String dataType;
}
