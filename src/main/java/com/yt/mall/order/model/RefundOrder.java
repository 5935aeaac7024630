/*
 * Models one refund record for a recycler list row and exposes it through SaleOrderModel, whose
 * methods mostly forward to this class's own getters. The row's texts come from the refund fields:
 * the amount line as HTML markup, the countdown and remaining-application count as color spans,
 * and the button label either taken from refundButtonText or mapped from refundStatusShop.
 * updateFromDetail refreshes the amount, status and button fields in place from a detail JSON
 * response, and updateItemData routes to it. Reading goods through getOrderItemLineVOList or
 * getOrderGoodsList sets each goods item's back-reference to this refund.
 */
package com.yt.mall.order.model;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;
import com.yt.mall.order.R;
import com.yt.utils.ResourceUtil;

import java.io.Serializable;
import java.util.List;

public class RefundOrder  extends RecyListItem implements Serializable, SaleOrderModel {


    private String refundStatusShop;
    private int id;
    private String orderId;
    private List<OrderGoods> orderItemLineVOList;
    private Object itemId;
    private String orderAmount;
    private String createTime;
    private String refundStatusDesc;
    private String refundStatusStr;
    private String refundNum;
    private Object orderNum;
    private int bizType;
    private String refundStatus;
    public String totalRefundAmountYuan;
    private List<OrderButton> buttonList;
    private String countdownTimeStr;
    /**
     * When non-empty, this label wins over the status-code mapping in getVoRefundStatusShopBtn.
     * updateFromDetail stores "" when the detail response lacks it.
     */
    public String refundButtonText;
    /**
     * Nullable count. Both getVoRemainCountDesc and remainDesc treat null and zero alike and show
     * nothing.
     */
    private Integer remainRefundApplyCount;
    public String accountIncome;

    public String getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }


    public Object getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Object orderNum) {
        this.orderNum = orderNum;
    }

    public String getRefundStatusShop() {
        return refundStatusShop;
    }

    public void setRefundStatusShop(String refundStatusShop) {
        this.refundStatusShop = refundStatusShop;
    }


    public Object getItemId() {
        return itemId;
    }

    public void setItemId(Object itemId) {
        this.itemId = itemId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRefundStatusDesc() {
        return refundStatusDesc;
    }

    public void setRefundStatusDesc(String refundStatusDesc) {
        this.refundStatusDesc = refundStatusDesc;
    }

    public String getRefundStatusStr() {
        return refundStatusStr;
    }

    public void setRefundStatusStr(String refundStatusStr) {
        this.refundStatusStr = refundStatusStr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }




    public List<OrderGoods> getOrderItemLineVOList() {
        // Re-links each goods item on every call. Like getItemLineId, this tolerates a null
        // list.
        if (orderItemLineVOList == null) {
            return null;
        }
        for (OrderGoods orderGoods: orderItemLineVOList) {
            orderGoods.setSaleOrderModel(this);
        }
        return orderItemLineVOList;
    }

    public void setOrderItemLineVOList(List<OrderGoods> orderItemLineVOList) {
        this.orderItemLineVOList = orderItemLineVOList;
    }

    /**
     * Uses only the first goods item, and only when its id is positive. In every other case it
     * returns an empty string.
     */
    public String getItemLineId() {
        if (orderItemLineVOList != null && orderItemLineVOList.size() > 0) {
            OrderGoods orderGoods = orderItemLineVOList.get(0);
            if (orderGoods != null && orderGoods.id > 0) {
                return String.valueOf(orderGoods.id);
            }
        }
        return "";
    }


    public Spanned getVoPriceCount() {
        StringBuilder builder = new StringBuilder();
        // Both amounts must be present. If either is empty, the whole line is empty rather than
        // showing half of it.
        if (!TextUtils.isEmpty(orderAmount) && !TextUtils.isEmpty(totalRefundAmountYuan)) {
            builder.append("支付金额：<font color='#333333'>¥");
            builder.append(orderAmount);
            builder.append("</font>");
            // &#160; gives non-breaking spaces, because HTML collapses ordinary spaces into one.
            builder.append("&#160;&#160;&#160;&#160;退款金额：<font color='#333333'>¥");
            builder.append(totalRefundAmountYuan);
            builder.append("</font>");
        }
        return Html.fromHtml(builder.toString());
    }

    @VisibleForView(setValue = true)
    public String getVoRefundStatusShopBtn() {
        // Codes not listed in the switch fall through to return refundButtonText itself, which is
        // empty or null at that point.
        if (TextUtils.isEmpty(refundButtonText)) {
            switch (refundStatusShop) {
                case "1":
                case "3":
                case "6":
                case "7":
                case "8":
                case "9":
                case "10":
                    return "查看退款";
                case "2":
                    return "重新申请";
                case "4":
                    return "填写运单";
                case "5":
                    return "修改运单";
                case "11":
                case "12":
                case "13":
                    return "客服介入详情";
            }
        }
        return refundButtonText;
    }

    @VisibleForView(setValue = true)
    public Spanned getVoRemainDesc() {
        String hint = "";
        // The prefix "剩余" is two characters, so the span starting at 2 colors only the countdown
        // text.
        if (!TextUtils.isEmpty(countdownTimeStr)) {
            hint = "剩余" + countdownTimeStr;
            SpannableString spannableString = new SpannableString(hint);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3246")), 2, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return null;
    }

    @VisibleForView(setValue = true)
    public Spanned getVoRemainCountDesc() {
        // For a count of 3, the text is "剩余3次退款申请次数", and the span over characters 2 to 4 colors
        // "3次".
        if (remainRefundApplyCount != null && remainRefundApplyCount > 0) {
            String hint = "剩余" + remainRefundApplyCount + "次退款申请次数";
            SpannableString spannableString = new SpannableString(hint);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ed3a4a")), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return null;
    }


    public void updateFromDetail(JsonObject json) {
        // Reads the nested "refundDetail" object. Only refundStatusStr and refundButtonText are
        // checked for absence or JSON null; the other three fields are read directly.
        JsonObject refundDetail = json.getAsJsonObject("refundDetail");
        // A missing or null refundStatusStr keeps the current value, so the status text from the
        // list item survives.
        if (refundDetail.get("refundStatusStr") != null && !refundDetail.get("refundStatusStr").isJsonNull()) {
            refundStatusStr = refundDetail.get("refundStatusStr").getAsString();
        }
        orderAmount = refundDetail.get("orderAmount").getAsString();
        refundStatusShop = refundDetail.get("refundStatusShop").getAsString();
        totalRefundAmountYuan = refundDetail.get("totalRefundAmountYuan").getAsString();
        JsonElement jsonElement = refundDetail.get("refundButtonText");
        // An absent or null refundButtonText is stored as "", which sends getVoRefundStatusShopBtn
        // back to its status-code mapping.
        refundButtonText = jsonElement != null && !jsonElement.isJsonNull() ? jsonElement.getAsString() : "";
    }

    @VisibleForView(setValue = true)
    public CharSequence getAccountIncome() {
        // Colors from the "¥" at index 5 to the end, for example "到账收益：¥8" with characters 5 to 7
        // in red. An empty income returns null.
        if (!TextUtils.isEmpty(accountIncome)) {
            final String startText = "到账收益：";
            String content = startText + "¥" + accountIncome;
            int priceStartIndex = content.indexOf("¥");
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.
                            getColor(R.color.red_ED3A4A)), priceStartIndex, content.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return null;
    }

    @Override
    public CharSequence remainDesc() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The span starts at 7, the length of the prefix "剩余申请次数：", so only the count is colored.
        if (remainRefundApplyCount != null && remainRefundApplyCount > 0) {
            String str = "剩余申请次数：" + remainRefundApplyCount;
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3246")), 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        if (!TextUtils.isEmpty(countdownTimeStr)) {
            // A full-width space separates the two parts only when the count part was added. With
            // neither part, the result is an empty builder, not null.
            if (!TextUtils.isEmpty(spannableStringBuilder)) {
                spannableStringBuilder.append("\u3000");
            }

            String str = "剩余时间：" + countdownTimeStr;
            SpannableString spannableString = new SpannableString(str);
            // The span starts at 5, the length of "剩余时间：", so only the countdown text is colored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3246")), 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        return spannableStringBuilder;
    }

    @Override
    public CharSequence orderTime() {
        return createTime;
    }

    @Override
    public CharSequence orderStatusDesc() {
        return refundStatusStr;
    }

    @Override
    public CharSequence orderPayAmount() {
        // Returns the HTML amount line, so this result is empty when either amount is missing.
        return getVoPriceCount();
    }

    @Override
    public String refundNumber() {
        return refundNum;
    }

    @Override
    public String orderItemLineId() {
        return getItemLineId();
    }

    @Override
    public String orderId() {
        return orderId;
    }

    @Override
    public String exchangeId() {
        // Always null for this type.
        return null;
    }

    @Override
    public List<OrderGoods> getOrderGoodsList() {
        return getOrderItemLineVOList();
    }

    @Override
    public List<OrderButton> buttonList() {
        return buttonList;
    }

    @Override
    public void updateItemData(JsonObject jsonItem) {
        // Expects the same JSON shape as updateFromDetail, with a "refundDetail" object at the top
        // level.
        updateFromDetail(jsonItem);
    }
}
