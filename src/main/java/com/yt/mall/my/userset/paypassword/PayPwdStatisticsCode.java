/*
 * Statistics event codes for the pay-password pages and actions; only SET_PAY_PWD is visible
 * outside this package.
 */
package com.yt.mall.my.userset.paypassword;

public final class PayPwdStatisticsCode {

    static final String PAGE_MODIFY_PAY_PWD = "6.1.52.0.0";//修改密码页面

    public static final String SET_PAY_PWD = "6.1.25.1.1";//设置支付密码
    static final String MODIFY_PAY_PWD = "6.1.52.1.1";//修改支付密码
    static final String FORGET_PAY_PWD = "6.1.52.1.2";//忘记支付密码

}
