/*
 * Carries customer-service contact data as four independent strings: a QR-code guide URL, a
 * QR-code path, a phone number and a WeChat id, each with a plain getter and setter. It is
 * Serializable, holds no logic, and every field stays null until set.
 */
package com.yt.mall.shop.setting.entity;

import java.io.Serializable;

public class CustomerServiceInfo implements Serializable {

    private String qrCodeGuideUrl;
    private String qrCodePath;
    private String servicePhone;
    private String serviceWeChat;

    public String getQrCodeGuideUrl() {
        return qrCodeGuideUrl;
    }

    public void setQrCodeGuideUrl(String qrCodeGuideUrl) {
        this.qrCodeGuideUrl = qrCodeGuideUrl;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public void setQrCodePath(String qrCodePath) {
        this.qrCodePath = qrCodePath;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getServiceWeChat() {
        return serviceWeChat;
    }

    public void setServiceWeChat(String serviceWeChat) {
        this.serviceWeChat = serviceWeChat;
    }
}
