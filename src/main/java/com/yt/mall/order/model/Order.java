/*
 * Holds one sub-order of a parent order as a list item and turns its fields into display text:
 * time, status, rating label, flag text and an HTML-colored price. Some outputs depend on the
 * linked ParentOrder, which must be set through setParentOrder before getVoOrderRateStatus runs.
 * isLaidianBaActivity tolerates a missing parent. OrderGoods rows read this object's status and
 * button flags, and the parent's sub-order count decides whether per-order labels appear here or
 * on the last goods row.
 */
package com.yt.mall.order.model;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;

import java.io.Serializable;
import java.util.List;

public class Order extends RecyListItem implements Serializable {
    private int index;
    private String orderId;
    private boolean enter;
    private String orderNum;
    private String shopId;
    private String address;
    private String receivePhone;
    private String status;
    public String statusShopTitleShow;
    private String statusShopTitle;
    private String refundStatusStr;
    private List<OrderGoods> orderItemLineVOList;
    private ParentOrder parentOrder;
    private String creatTime;
    @VisibleForView
    private String createTime;
    private double shopToCustomerAmount;
    private double allOrderPriceCount;
    public String actualPayAmount;

    public String allCustomerAmountStr;
    private int bizType;
    public String payAmountDisplayDesc;
    /**
     * 多人助力活动的右侧图标
     */
    public String orderFlagShowStr;

    public boolean shareCustomerBtn;
    public String shareCustomerUrl;
    public String orderRateStatus;
    public boolean oneMoreBtn;
    public boolean showLogistics;
    public boolean showConfirmTakeItems;

    /**
     * Gives the rating label only when the parent has exactly one sub-order; with more, OrderGoods
     * shows it on the last goods row instead. orderRateStatus "1" maps to 评价, "2" maps to 查看评价,
     * and anything else, including null, maps to an empty string.
     */
    @VisibleForView(setValue = true)
    public String getVoOrderRateStatus() {
        if (parentOrder.subOrderCount == 1) {
            if ("1".equals(orderRateStatus)) {
                return "评价";
            } else if ("2".equals(orderRateStatus)) {
                return "查看评价";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isEnter() {
        return enter;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OrderGoods> getOrderItemLineVOList() {
        return orderItemLineVOList;
    }

    public void setOrderItemLineVOList(List<OrderGoods> orderItemLineVOList) {
        this.orderItemLineVOList = orderItemLineVOList;
    }

    public void setParentOrder(ParentOrder parentOrder) {
        this.parentOrder = parentOrder;
    }

    public ParentOrder getParentOrder() {
        return parentOrder;
    }

    /**
     * Prefers createTime and falls back to creatTime only when createTime is null or empty.
     */
    public String getVoTime() {
        return TextUtils.isEmpty(createTime) ? creatTime : createTime;
    }

    /**
     * 订单状态文案，为空时取退款状态文案
     */
    public String getVoOrderStatus() {
        return TextUtils.isEmpty(statusShopTitle) ? refundStatusStr : statusShopTitle;
    }

    /**
     * 多人助力活动的右侧图标
     */
    @VisibleForView(setValue = true)
    public String getVoOrderFlag() {
        return orderFlagShowStr;
    }

    /**
     * Returns an empty Spanned when allOrderPriceCount is zero or negative. Otherwise a positive
     * shopToCustomerAmount selects the 代购价 label with allCustomerAmountStr, and zero or less
     * selects 实付金额 with actualPayAmount. The yen sign and value sit in a red font tag, so
     * actualPayAmount "20.00" gives 实付金额：¥20.00.
     */
    public Spanned getVoPriceCount() {
        StringBuilder builder = new StringBuilder();
        if (allOrderPriceCount > 0) {
            String price;
            if (shopToCustomerAmount <= 0) {
                price = actualPayAmount;
                builder.append("实付金额：");
            } else {
                price = allCustomerAmountStr;
                builder.append("代购价：");
            }
            builder.append("<font color='#ed3a4a'>");
            builder.append("\u00A5");
            builder.append(price);
            builder.append("</font>");
        }
        return Html.fromHtml(builder.toString());
    }

    /**
     * Null-safe: returns false when no parent order is linked.
     */
    public boolean isLaidianBaActivity() {
        ParentOrder p = getParentOrder();
        return p != null && p.shopArtifactActivity;
    }

    public int getBizType() {
        return bizType;
    }
}
