package com.yt.mall.shop.qrcode.entity;

/** A scanned prize code (mall.verification.getQRCodeInfo): whether it is valid, its reward amount and goods type, or why not. */
public class QRCodeInfoBean {
    private boolean isSuccess;
    private String message;
    private double amount;
    private String itemType;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public double getAmount() {
        return amount;
    }

    public String getItemType() {
        return itemType;
    }
}
