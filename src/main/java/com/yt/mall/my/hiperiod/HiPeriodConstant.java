/*
 * Groups the identifier strings for the Hi-period screens and their controls. Within each dotted
 * group, the entry ending in .0.0 is named for a page and the others for actions on it. The last
 * two entries share the 6.4.37 prefix and have no .0.0 entry.
 */
package com.yt.mall.my.hiperiod;

public class HiPeriodConstant {
    public static final String HI账期主页 = "6.1.45.0.0";
    public static final String HI账期还款记录 = "6.1.45.1.4";
    public static final String HI账期调账记录 = "6.1.45.1.1";
    public static final String HI账期我的账单 = "6.1.45.1.3";
    public static final String HI账期B类门店等级 = "6.1.45.1.2";

    public static final String HI账期_我的账单页 = "6.1.46.0.0";
    public static final String HI账期_我的账单_历史账单 = "6.1.46.1.1";
    public static final String HI账期_我的账单_本月TAB = "6.1.46.1.2";
    public static final String HI账期_我的账单_下月TAB= "6.1.46.1.3";
    public static final String HI账期_我的账单_订单详情= "6.1.46.1.4";
    public static final String HI账期_我的账单_立即还款 = "6.1.46.1.5";

    public static final String HI账期_历史账单页 = "6.1.49.0.0";
    public static final String HI账期_历史账单页_查看账单详情 = "6.1.49.1.1";

    public static final String HI账期_还款记录页 = "6.1.51.0.0";

    public static final String HI账期提醒弹窗_立即还款 = "6.4.37.1.1";
    public static final String HI账期提醒弹窗_稍后再说 = "6.4.37.1.4";
}
