/*
 * Integer codes for message categories: 0 stands for all types and 1 through 9 each name a single
 * kind of notice.
 */
package cn.zalrerio.biz.message;

public class MessageConstants {

    /**
     * Zero sits apart from every specific code, so it can act as an all-types value next to the
     * nine single categories.
     */
    public static final int TYPE_MESSAGE_ALL = 0;
    public static final int TYPE_ORDER_NOTICE = 1;
    public static final int TYPE_ORDER_DELIVERY = 2;
    public static final int TYPE_COUPON_NEW = 3;
    public static final int TYPE_COUPON_EXPIRE = 4;
    public static final int TYPE_REFUND = 5;
    public static final int TYPE_EBUSINESS_LOAN = 6;//商务贷通知
    public static final int TYPE_USER_MSG = 7;//用户通知
    public static final int TYPE_SYS_MSG = 8;//系统通知
    public static final int TYPE_REBATE_INCOME = 9;//返利通知
}
