/*
 * Holds a shop's qualification record as eight plain string fields, each with a getter and setter.
 * There are no checks, so every field is null until set and any value, empty included, is
 * accepted. The class implements Serializable, so it can travel in an Android Intent or Bundle;
 * adding a field that is not serializable would break that.
 */
package com.yt.mall.my.userset.entity;

import java.io.Serializable;

/**
 * 店铺资质信息
 */

public class ShopQualification implements Serializable {
    /**
     * No serialVersionUID is declared, so adding, removing or renaming fields changes the default
     * serialized form, and copies serialized before such a change would fail to read back.
     */
    private String shopPositive;
    private String shopNegative;
    private String businessLicense;
    private String identityCardFront;
    private String identityCardReverse;
    private String license;
    private String shopLicensePerson;
    private String shopLicensePersonCardId;

    public String getShopPositive() {
        return shopPositive;
    }

    public void setShopPositive(String shopPositive) {
        this.shopPositive = shopPositive;
    }

    public String getShopNegative() {
        return shopNegative;
    }

    public void setShopNegative(String shopNegative) {
        this.shopNegative = shopNegative;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getIdentityCardFront() {
        return identityCardFront;
    }

    public void setIdentityCardFront(String identityCardFront) {
        this.identityCardFront = identityCardFront;
    }

    public String getIdentityCardReverse() {
        return identityCardReverse;
    }

    public void setIdentityCardReverse(String identityCardReverse) {
        this.identityCardReverse = identityCardReverse;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getShopLicensePerson() {
        return shopLicensePerson;
    }

    public void setShopLicensePerson(String shopLicensePerson) {
        this.shopLicensePerson = shopLicensePerson;
    }

    public String getShopLicensePersonCardId() {
        return shopLicensePersonCardId;
    }

    public void setShopLicensePersonCardId(String shopLicensePersonCardId) {
        this.shopLicensePersonCardId = shopLicensePersonCardId;
    }
}
