/*
 * Presents an exchange record through the SaleOrderModel interface, so code handling sale orders
 * can read its time, status text, amount, buttons and goods the same way. Plain fields are
 * returned as they are, while the pay amount and the remaining-count and remaining-time texts are
 * built as colored spans. Reading the goods also points each goods line back at this object.
 */
package com.yt.mall.order.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

public class ExchangedGoodsOrder implements Serializable, SaleOrderModel {

    public String exchangeId;
    public String orderId;
    public String tradeNo;
    private List<OrderGoods> orderItemLineVOList;
    public String exchangeNo;
    public String payAmount;
    public String exchangeApplyTime;
    public int    exchangeStatus;
    public String exchangeStatusDesc;
    private String remainingCount;
    private String remainingTime;
    private List<OrderButton> buttonList;

    /**
     * Returns null when payAmount is empty. Otherwise only the yen sign and value are colored:
     * payAmount "12.50" gives "支付金额：¥12.50", with the span over indices 5 to 11 and the label left
     * uncolored.
     */
    private SpannableString getPrice() {
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(payAmount)) {
            String price = "支付金额：\u00A5" + payAmount;
            spannableString = new SpannableString(price);
            int start = price.indexOf("\u00A5");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                                    start, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Sets the back-reference on every goods line at each call, so each line read through here
     * reaches this order via getSaleOrderModel. A null list is returned as null.
     */
    public List<OrderGoods> getOrderItemLineVOList() {
        if (orderItemLineVOList != null) {
            for (OrderGoods orderGoods : orderItemLineVOList) {
                orderGoods.setSaleOrderModel(this);
            }
        }
        return orderItemLineVOList;
    }

    @Override
    public CharSequence remainDesc() {
        // Offsets 7 and 5 are the lengths of the two labels, so only the values turn red:
        // remainingCount "3" gives "剩余申请次数：3" with index 7 colored. Both parts are optional, and
        // an empty builder comes back when neither is set.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(remainingCount)) {
            SpannableString spannableString = new SpannableString("剩余申请次数：" + remainingCount);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3246")), 7,
                                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        if (!TextUtils.isEmpty(remainingTime)) {
            // The full-width space separator is added only when the count text came first.
            if (!TextUtils.isEmpty(builder)) {
                builder.append("　");
            }

            SpannableString spannableString = new SpannableString("剩余时间：" + remainingTime);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3246")), 5,
                                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        return builder;
    }

    @Override
    public CharSequence orderTime() {
        return exchangeApplyTime;
    }

    @Override
    public CharSequence orderStatusDesc() {
        return exchangeStatusDesc;
    }

    @Override
    public CharSequence orderPayAmount() {
        return getPrice();
    }

    @Override
    public String exchangeId() {
        return exchangeId;
    }

    @Override
    public String orderId() {
        return orderId;
    }

    @Override
    public String orderItemLineId() {
        return null;
    }

    /**
     * Goes through getOrderItemLineVOList rather than the field, so the goods lines get their
     * back-reference.
     */
    @Override
    public List<OrderGoods> getOrderGoodsList() {
        return getOrderItemLineVOList();
    }

    @Override
    public List<OrderButton> buttonList() {
        return buttonList;
    }

    @Override
    public String refundNumber() {
        return null;
    }

    @Override
    public void updateItemData(JsonObject bffItemData) {

    }

}
