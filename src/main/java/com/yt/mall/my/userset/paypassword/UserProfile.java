/*
 * Plain Serializable data holder for the user-profile response, with no validation in its setters;
 * PayPwdSecurityFragment reads bindPhone and loginPhone from it to choose between showing the
 * phone and prompting to bind one.
 */
package com.yt.mall.my.userset.paypassword;

import java.io.Serializable;

public class UserProfile implements Serializable {
    private boolean existPayPwd;// 是否设置过支付密码 true:已设置 false:未设置
    private boolean bindPhone;// 是否绑定手机号  true:已绑定 false：未绑定
    private String loginPhone;// 绑定手机号

    public boolean isExistPayPwd() {
        return existPayPwd;
    }

    public void setExistPayPwd(boolean existPayPwd) {
        this.existPayPwd = existPayPwd;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }
}
