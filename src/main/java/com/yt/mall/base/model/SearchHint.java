/*
 * Carries values read together: a default keyword, layer and audit objects, the bottom menu, a
 * marquee notice, cart and unread-message counts, a red-rain record and a waiter-shop flag.
 * Private fields go through get and set pairs, public ones are used directly. Serializing it needs
 * every non-null object it points to to be Serializable as well.
 */
package com.yt.mall.base.model;

import com.yt.widgets.window.model.MarqueeNoticeData;

import java.io.Serializable;

public class SearchHint implements Serializable {

    private String defaultkw;
    private Layer layers;
    public BottomMenu appBottomMenu;
    public MarqueeNoticeData trumpet;
    /**
     * Both counts are ints and read 0 when unset, so no count and a count of zero look the same.
     */
    private int shopCartItemNum;
    private int unreadMsgCount;
    private AuditResult auditResult;
    public boolean isWaiterShop;
    public RedRain redBagRain;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getShopCartItemNum() {
        return shopCartItemNum;
    }

    public void setShopCartItemNum(int shopCartItemNum) {
        this.shopCartItemNum = shopCartItemNum;
    }

    public String getDefaultkw() {
        return defaultkw;
    }

    public void setDefaultkw(String defaultkw) {
        this.defaultkw = defaultkw;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }

    public AuditResult getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(AuditResult auditResult) {
        this.auditResult = auditResult;
    }

}
