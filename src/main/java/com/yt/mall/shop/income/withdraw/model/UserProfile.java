/*
 * Serializable holder for the user's withdraw-related account state: whether a payment password
 * exists, whether a phone is bound, and the bound phone number. WithdrawSettingPresenter receives
 * it from the user profile request and hands it to its view through showPayPasswordState.
 */
package com.yt.mall.shop.income.withdraw.model;

import java.io.Serializable;

public class UserProfile implements Serializable{


   private  boolean existPayPwd; //是否有支付密码
   private boolean bindPhone; //是否有绑定手机号

    private String loginPhone; //绑定的手机号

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
