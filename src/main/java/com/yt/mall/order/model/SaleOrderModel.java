/*
 * Contract for a sale order as a list row reads it: ids, pay amount, status, time and remaining
 * text, buttons and goods, refreshed through updateItemData.
 */
package com.yt.mall.order.model;

import com.google.gson.JsonObject;

import java.util.List;

public interface SaleOrderModel {

    void updateItemData(JsonObject data);

    String orderId();

    String exchangeId();

    String refundNumber();

    String orderItemLineId();

    CharSequence orderPayAmount();

    CharSequence orderStatusDesc();

    CharSequence orderTime();

    CharSequence remainDesc();

    List<OrderButton> buttonList();

    public List<OrderGoods> getOrderGoodsList();

}
