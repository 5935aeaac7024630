package com.yt.mall.shop.qrcode.entity;

/** The answer to claiming (received) or verifying a prize code: success, the message, and the fund account credited. */
public class QrRewardBean {
    private boolean isSuccess;
    private String message;
    private long fundAccountId;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public long getFundAccountId() {
        return fundAccountId;
    }
}
