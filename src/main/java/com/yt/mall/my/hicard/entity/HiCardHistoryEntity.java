package com.yt.mall.my.hicard.entity;

import java.io.Serializable;

/**
 * One statement entry of a card. serialOrderType holds SERIAL_ORDER_PAY or SERIAL_ORDER_REFUND,
 * and serialDirection holds SERIAL_DIRECTION_OUT or SERIAL_DIRECTION_INCOME. cardFundBalance is
 * the balance after this entry.
 */
public class HiCardHistoryEntity implements Serializable {
    /** 流水交易结果——退货 */
    public static int SERIAL_ORDER_REFUND = 1;
    /** 流水交易结果——订单支付 */
    public static int SERIAL_ORDER_PAY = 0;
    
    /** 流水方向——进入 */
    public static int SERIAL_DIRECTION_INCOME = 1;
    /** 流水方向——出去  */
    public static int SERIAL_DIRECTION_OUT = 0;
    
    /** 创建时间 */
    public String createTime;
    /** 交易金额 */
    public String amount;
    /** 订单编号 */
    public String orderNum;
    /** 退货单号 */
    public String refundNum;
    /** 卡商品id */
    public String itemLineId;
    /** 卡商品标题 */
    public String itemName;
    
    /** 流水交易方式——退货 1 // 购买 0 */
    public int serialOrderType;
    /** 流水方向：1 表示进入 // 0 表示出去 */
    public int serialDirection;
    
    /** 流水原因 */
    public String serialCause;
    
    /** 对应流水结束后，此卡的余额 */
    public String cardFundBalance;
    
    /** 订单 id */
    public String orderId;
}
