/*
 * Integer codes for the account detail query type, running from 0 for all records up to 9. Code 0
 * is the value AccountDetailActivity treats specially and uses when the intent has no type.
 */
package com.yt.mall.shop.income.detail;

public class AccountDetailConstant {
    public static final int DETAIL_QUERY_TYPE_ALL = 0;
    public static final int DETAIL_QUERY_TYPE_STORAGE = 1;
    public static final int DETAIL_QUERY_TYPE_WITHDRAW = 2;
    public static final int DETAIL_QUERY_TYPE_WITHDRAWING = 3;
    public static final int DETAIL_QUERY_TYPE_WITHDRAW_FAILED = 4;
    public static final int DETAIL_QUERY_TYPE_REFUND = 5;
    public static final int DETAIL_QUERY_TYPE_CHARGEBACK = 6;
    public static final int DETAIL_QUERY_TYPE_HIGH_REWARD = 7;
    public static final int DETAIL_QUERY_TYPE_INSTOCK_REWARD = 8;
    public static final int DETAIL_QUERY_TYPE_OUTSTOCK_REWARD = 9;
}
