/*
 * One line of a bill, shown as a list item. It keeps raw strings from the server and exposes
 * getters that build display text. The getters marked VisibleForView supply row text, and the
 * refund getters pick their wording from offlineRefund.
 */
package com.yt.mall.my.hiperiod.entity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;

import java.io.Serializable;

public class BillFlow extends RecyListItem implements Serializable {
    public String useAmount;
    public String tradeId;
    public String orderNo;
    public String useDate;//消费日期
    public String itemName;//商品名
    public String billDetailType;
    public String billPayNo;
    public String refundAmount;//金额

    /**
     * Puts a yuan sign before the amount and shrinks only that first character to 11/16 of the
     * text size. The span range 0 to 1 covers just the sign, so the digits keep full size.
     */
    public Spanned getUseAmount() {
        String amount = "¥" + useAmount;
        SpannableString span = new SpannableString(amount);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan((float) 11 / 16);
        span.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    public boolean oldHiAccountPay;//老数据hiaccount支付

    public String refundDesc;//退款描述
    public boolean offlineRefund;

    /**
     * Shows text only for a refund that is not offline. For example, refundAmount "30" gives
     * "已退￥30". An empty or null refundAmount, or an offline refund, gives an empty string.
     */
    @VisibleForView(setValue = true)
    public String getRefundAmountVo1() {
        return !offlineRefund && !TextUtils.isEmpty(refundAmount) ? "已退￥" + refundAmount : "";
    }

    /**
     * The offline counterpart of getRefundAmountVo1, so at most one of the two is non-empty for a
     * row. It appends refundDesc in full-width parentheses after the amount, and returns an empty
     * string when refundAmount is empty.
     */
    @VisibleForView(setValue = true)
    public String getRefundAmountVo2() {
        return offlineRefund && !TextUtils.isEmpty(refundAmount) ? "已退¥" + refundAmount + "（" + refundDesc + "）" : "";
    }

}
