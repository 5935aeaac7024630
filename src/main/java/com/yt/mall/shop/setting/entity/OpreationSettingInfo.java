package com.yt.mall.shop.setting.entity;

import java.io.Serializable;

/** Managed-operation settings: customer counts, the delivery type chosen (to store or to home) and how many addresses. */
public class OpreationSettingInfo implements Serializable {
    private int allCount;
    private int yesterdayCount;
    private int tpShopDeliveryAddressType;
    private int addressListSize;

    public int getAllCount() {
        return allCount;
    }

    public int getYesterdayCount() {
        return yesterdayCount;
    }

    public int getTpShopDeliveryAddressType() {
        return tpShopDeliveryAddressType;
    }

    public int getAddressListSize() {
        return addressListSize;
    }
}
