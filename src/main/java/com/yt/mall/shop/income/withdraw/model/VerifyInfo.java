package com.yt.mall.shop.income.withdraw.model;

/** The withdraw account's real-name check: status (2 failed) with its reason, the verified name, ID and phone. */
public class VerifyInfo {
    private int verifyStatus;
    private String verifyStatusStr;
    private String verifyName;
    private String cardId;
    private String verifyPhone;
    private String fullVerifyPhone;

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getVerifyStatusStr() {
        return verifyStatusStr;
    }

    public String getVerifyName() {
        return verifyName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getVerifyPhone() {
        return verifyPhone;
    }

    public String getFullVerifyPhone() {
        return fullVerifyPhone;
    }
}
