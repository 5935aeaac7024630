package com.yt.mall.shop.income.withdraw.model;

/** Withdraw settings: the bound WeChat account (avatar, nickname) and its real-name check. */
public class WithdrawVerifyInfo {
    private String headImg;
    private String nickName;
    private VerifyInfo verify;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public VerifyInfo getVerify() {
        return verify;
    }
}
