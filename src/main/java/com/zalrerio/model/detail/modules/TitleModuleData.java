/*
 * Detail module for the page title area: share text, price and link, feature switches, colours, a
 * background and anchor entries. Under Gson the JSON key anchorText fills anchorTextList, and all
 * other fields use their own names. The accessors only store and return values, and no field
 * depends on another.
 */
package com.zalrerio.model.detail.modules;

import com.google.gson.annotations.SerializedName;
import com.zalrerio.model.TypeValue;

import java.util.List;

public class TitleModuleData implements DetailModuleData {
    private String shareDesc;
    private String shareName;
    /**
     * A TypeValue, as in PriceModuleData, rather than a plain number.
     */
    private TypeValue sharePrice;
    private String shareUrl;
    /**
     * Each boolean switch defaults to false when it is absent from the data, so a missing flag
     * reads as off.
     */
    private boolean needFoodLicense;
    private boolean canShareWeChat;
    /**
     * The field keeps the "is" prefix, so its serialized name is isWaiterShop while the setter is
     * setWaiterShop. isShopArtifactItem works the same way.
     */
    private boolean isWaiterShop;
    private boolean canShare;
    private boolean haveItemMaterial;
    private boolean isShopArtifactItem;
    /**
     * A single string rather than a list. Splitting several ids out of it is left to callers.
     */
    private String shopArtifactCardIds;
    private String backgroundUrl;
    /**
     * Colours are kept as strings and nothing is parsed here, so a malformed value only shows up
     * where it is read.
     */
    private String defaultColor;
    private String selectedColor;
    private String iconColor;
    /**
     * Binds the JSON key anchorText to this list. The field can be renamed safely, but changing
     * the annotation breaks parsing.
     */
    @SerializedName("anchorText")
    private List<TitleAnchor> anchorTextList;

    public TypeValue getSharePrice() {
        return sharePrice;
    }

    public void setSharePrice(TypeValue sharePrice) {
        this.sharePrice = sharePrice;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public boolean isNeedFoodLicense() {
        return needFoodLicense;
    }

    public void setNeedFoodLicense(boolean needFoodLicense) {
        this.needFoodLicense = needFoodLicense;
    }

    public boolean isCanShareWeChat() {
        return canShareWeChat;
    }

    public void setCanShareWeChat(boolean canShareWeChat) {
        this.canShareWeChat = canShareWeChat;
    }

    public boolean isWaiterShop() {
        return isWaiterShop;
    }

    public void setWaiterShop(boolean waiterShop) {
        isWaiterShop = waiterShop;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public boolean isHaveItemMaterial() {
        return haveItemMaterial;
    }

    public void setHaveItemMaterial(boolean haveItemMaterial) {
        this.haveItemMaterial = haveItemMaterial;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public List<TitleAnchor> getAnchorTextList() {
        return anchorTextList;
    }

    public void setAnchorTextList(List<TitleAnchor> anchorTextList) {
        this.anchorTextList = anchorTextList;
    }

    public boolean isShopArtifactItem() {
        return isShopArtifactItem;
    }

    public void setShopArtifactItem(boolean shopArtifactItem) {
        isShopArtifactItem = shopArtifactItem;
    }

    public String getShopArtifactCardIds() {
        return shopArtifactCardIds;
    }

    public void setShopArtifactCardIds(String shopArtifactCardIds) {
        this.shopArtifactCardIds = shopArtifactCardIds;
    }
}
