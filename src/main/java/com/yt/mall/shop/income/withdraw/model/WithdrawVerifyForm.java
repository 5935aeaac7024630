/*
 * Serializable bag of the values a user fills in to set up withdraw verification: real name, ID
 * card number, phone, the two codes, both password entries, and the WeChat openid and avatar.
 * WithdrawSettingInitPresenter.confirm reads every getter and sends each value under a request key
 * spelled exactly like the field. The keys are separate string literals, so renaming a field does
 * not rename its key.
 */
package com.yt.mall.shop.income.withdraw.model;

import java.io.Serializable;

/**
 * Nothing here checks that password and accountPassword match or that any field is filled in;
 * fields that are never set stay null.
 */
public class WithdrawVerifyForm implements Serializable {
    private String verifyName; //微信实名
    private String cardId; //身份证
    private String inputVerifyCode; //输入的验证码；提交修改的信息时需要提供
    private String verifyPhone;  //绑定的手机
    private String mobileVerifyCode; //发送获取到的短信验证码
    private String password; //第一次输入的密码
    private String accountPassword; //提交的第二次输入的密码
    private String verifyOpenid; //微信openid
    private String headImg; //微信头像

    public String getVerifyName() {
        return verifyName;
    }

    public void setVerifyName(String verifyName) {
        this.verifyName = verifyName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getInputVerifyCode() {
        return inputVerifyCode;
    }

    public void setInputVerifyCode(String inputVerifyCode) {
        this.inputVerifyCode = inputVerifyCode;
    }

    public String getVerifyPhone() {
        return verifyPhone;
    }

    public void setVerifyPhone(String verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    public String getMobileVerifyCode() {
        return mobileVerifyCode;
    }

    public void setMobileVerifyCode(String mobileVerifyCode) {
        this.mobileVerifyCode = mobileVerifyCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public String getVerifyOpenid() {
        return verifyOpenid;
    }

    public void setVerifyOpenid(String verifyOpenid) {
        this.verifyOpenid = verifyOpenid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

}
