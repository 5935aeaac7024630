/*
 * Read-only view of shop settings: avatar, notice, name, id, login phone, user nickname, two URLs
 * and two boolean flags. Only getters are declared, with no setters or constructor that assign the
 * fields, so the class itself never writes them. Any field left unwritten reads as null or false.
 */
package com.yt.mall.shop.setting.entity;

import java.io.Serializable;

public class ShopSettingInfo implements Serializable {

    private String shopAvator;
    private String shopNotice;
    private boolean isZalrerioCertification;
    private String shopName;
    private String loginPhone;
    private String shopId;
    private boolean isOpenOperation;
    private String pubBindMpDocUrl;
    private String relatedAppletUrl;
    private String userNickName;
    public String getUserNickName() {
        return userNickName;
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
    public String getShopAvator() {
        return shopAvator;
    }


    public String getShopNotice() {
        return shopNotice;
    }

    public boolean isOpenOperation() {
        return isOpenOperation;
    }

    public String getRelatedAppletUrl() {
        return relatedAppletUrl;
    }

    public String getPubBindMpDocUrl() {
        return pubBindMpDocUrl;
    }

    public boolean isZalrerioCertification() {
        return isZalrerioCertification;
    }






}
