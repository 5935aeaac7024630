/*
 * Describes one action button on an order: its frame, text and background colors as strings, and a
 * type code that callers compare with the constants below. The codes are not contiguous (1 to 12,
 * then 21, 22, 25 and 28 to 32), so any new constant must pick an unused value.
 */
package com.yt.mall.order.model;

import java.io.Serializable;

public class OrderButton implements Serializable {

    public static final int DO_RATE = 1;
    public static final int VIEW_RATE = 2;
    public static final int VIEW_LOGISTICS = 3;
    public static final int RECEIVED = 4;
    public static final int ONE_MORE_TRADE = 5;
    public static final int CANCEL_TRADE = 6;
    public static final int PAY = 7;
    /**
     * 更新券
     */
    public static final int UPDATE_VOUCHER = 8;
    /*分享*/
    public static final int SHARE = 9;
    public static final int QR_CODE = 10; //二维码
    /**
     * 提醒发货按钮
     */
    public static final int REMIND_DELIVER = 11;
    @Deprecated
    public static final int MYBANK_TRANSFER_INFO = 12;//转账信息
    public static final int ONE_MORE_CALL_CHATRGE = 28; //再来一单-话费类
    public static final int ONE_MORE_OIL_CARD = 29; //再来一单-油卡类
    public static final int DO_RATE_WITH_COUPON = 30; //评论领券的内容
    public static final int CHECK_QUALIFICATION = 31; //查看资质
    public static final int REQUEST_REFUND = 25; //申请退款
    public static final int CHECK_REFUND = 22; //查看售后
    /**
     * 申请售后按钮
     */
    public static final int APPLY_AFTER_SALE = 21;
    /**
     * 慢慢付
     */
    public static final int SLOW_WILL_PAY = 32;

    public String frameColor;
    public String textColor;
    public String backgroundColor;

    /**
     * Holds one of the constants above. Nothing here ties it to them, so any int from the data is
     * kept.
     */
    public int     type;
    public String desc;
}
