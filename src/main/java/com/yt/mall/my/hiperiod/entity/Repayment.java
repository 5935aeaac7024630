/*
 * One repayment record on the repayment history list. When offlineRepay is true, the row hides its
 * order-number and payment-number parts.
 */
package com.yt.mall.my.hiperiod.entity;

import java.io.Serializable;

public class Repayment implements Serializable {
    public long id;
    public String repayAmount;
    public int repayType;
    public String repayTypeDesc;
    public String repayDate;
    public String billMonth;
    public long billId;
    public String payChannel;
    public String paySerialNo;//流水号/支付单号
    public String orderNum;//订单号
    public boolean offlineRepay;

}
