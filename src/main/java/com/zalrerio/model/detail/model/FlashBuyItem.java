/*
 * Carries the flash-sale data for one item spec: ids for the item, batch and activity, prices in
 * both double and preformatted string form, stock and limit values mostly kept as text, permit
 * details and production or pre-sale dates. Each accessor only reads or replaces a single field,
 * so no value is derived from another. A caller that changes a price or count must update its
 * paired string or related field itself. The three remain fields are public and set directly
 * rather than through accessors.
 */
package com.zalrerio.model.detail.model;

import java.io.Serializable;

public class FlashBuyItem implements Serializable {
    /**
     * Preformatted price text kept beside the double prices below; nothing here formats or parses
     * between them, so setting actualPrice alone leaves these strings showing the old value.
     */
    private String permitActualPriceStr;
    private String discountActualPriceStr;
    /**
     * Although it holds a number it is a String, so comparing or adding spec numbers needs parsing
     * first.
     */
    private String specNum; //规格表述的数字形式
    /**
     * Doubles hold binary approximations, so a price like 0.1 is not exact and sums can drift by
     * tiny amounts; format before display.
     */
    private double actualPrice;
    private double singleActualPrice;
    private String itemPicMaskCode;
    /**
     * The discount is an int while the prices are doubles, and nothing in this class ties the unit
     * of one to the other.
     */
    private int discountAmount; // 优惠金额
    /**
     * Links back to FlashBuyActivity by number and id; that class holds its id as a long while
     * this one is an int, and nothing here checks the two agree.
     */
    private int flashBuyActivityId;
    private String flashBuyActivityNo;
    /**
     * The int ids here (id, itemId, batchId, batchSpecId) default to 0 when unset, so 0 cannot be
     * told apart from a missing id.
     */
    private int id;
    private String itemNo;
    private String itemName;
    private int itemId;
    private String itemImage;
    private String itemStock;
    private String totalAmount;
    private String specDesc; //规格表述
    private int batchId;
    private String batchNo;
    private int batchSpecId;
    /**
     * Discounted total and per-unit prices, each with a string twin (discountActualPriceStr,
     * discountSingleActualPriceStr) that the caller must keep in step.
     */
    private double discountActualPrice;
    private double discountSingleActualPrice;
    private String discountSingleActualPriceStr;
    /**
     * Permit text plus an int permitType; the meaning of the type values is not defined in this
     * class.
     */
    private String permit;
    private int permitType;

    /**
     * Two production date strings carry the same note but are set independently, so they can
     * disagree.
     */
    private String productionTime;// 生产日期
    private String productionTimeStr;// 生产日期
    private String preSellDateStr;
    /**
     * Quantities and limits are stored as strings; reading them as numbers needs parsing, and a
     * null or non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String nums;
    private String specStock;
    private String canSupply;
    private String buyCarNums;
    private String dailyLimit;
    private String limitTop;
    /**
     * Unlike the limits above, shares and limitBottom are ints, so they read 0 rather than null
     * when never set.
     */
    private int shares;
    private int limitBottom;
    /**
     * Status is free text; no set of allowed values is enforced here.
     */
    private String status;
    /**
     * Kept as a String, so any structured content arrives as raw text and is not parsed by this
     * class; benefitVolumeVOList below is the same.
     */
    private String itemPermitVO; //商品资质
    private String benefitVolumeVOList;
    // 剩余天数、剩余小时、剩余分钟
    public int remainDay;
    /**
     * Public fields with no accessors, and nothing here computes them from remaining time, so they
     * hold 0 until a caller assigns them; being non-transient they are serialized with the rest of
     * the object.
     */
    public int remainHour;
    public int remainMinute;

    public void setPermitType(int permitType) {
        this.permitType = permitType;
    }

    public int getPermitType() {
        return permitType;
    }

    public String getPermitActualPriceStr() {
        return permitActualPriceStr;
    }

    public void setPermitActualPriceStr(String permitActualPriceStr) {
        this.permitActualPriceStr = permitActualPriceStr;
    }

    public void setDiscountActualPriceStr(String discountActualPriceStr) {
        this.discountActualPriceStr = discountActualPriceStr;
    }

    public String getDiscountActualPriceStr() {
        return discountActualPriceStr;
    }

    public void setSpecNum(String specNum) {
        this.specNum = specNum;
    }

    public String getSpecNum() {
        return specNum;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setItemPicMaskCode(String itemPicMaskCode) {
        this.itemPicMaskCode = itemPicMaskCode;
    }

    public String getItemPicMaskCode() {
        return itemPicMaskCode;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setItemPermitVO(String itemPermitVO) {
        this.itemPermitVO = itemPermitVO;
    }

    public String getItemPermitVO() {
        return itemPermitVO;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public int getShares() {
        return shares;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setSpecStock(String specStock) {
        this.specStock = specStock;
    }

    public String getSpecStock() {
        return specStock;
    }

    public void setFlashBuyActivityId(int flashBuyActivityId) {
        this.flashBuyActivityId = flashBuyActivityId;
    }

    public int getFlashBuyActivityId() {
        return flashBuyActivityId;
    }

    public void setDailyLimit(String dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public String getDailyLimit() {
        return dailyLimit;
    }

    public void setDiscountSingleActualPrice(double discountSingleActualPrice) {
        this.discountSingleActualPrice = discountSingleActualPrice;
    }

    public double getDiscountSingleActualPrice() {
        return discountSingleActualPrice;
    }

    public void setLimitBottom(int limitBottom) {
        this.limitBottom = limitBottom;
    }

    public int getLimitBottom() {
        return limitBottom;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setProductionTimeStr(String productionTimeStr) {
        this.productionTimeStr = productionTimeStr;
    }

    public String getProductionTimeStr() {
        return productionTimeStr;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getNums() {
        return nums;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setCanSupply(String canSupply) {
        this.canSupply = canSupply;
    }

    public String getCanSupply() {
        return canSupply;
    }

    public void setSpecDesc(String specDesc) {
        this.specDesc = specDesc;
    }

    public String getSpecDesc() {
        return specDesc;
    }

    public void setBenefitVolumeVOList(String benefitVolumeVOList) {
        this.benefitVolumeVOList = benefitVolumeVOList;
    }

    public String getBenefitVolumeVOList() {
        return benefitVolumeVOList;
    }

    public void setDiscountSingleActualPriceStr(String discountSingleActualPriceStr) {
        this.discountSingleActualPriceStr = discountSingleActualPriceStr;
    }

    public String getDiscountSingleActualPriceStr() {
        return discountSingleActualPriceStr;
    }

    public void setBatchSpecId(int batchSpecId) {
        this.batchSpecId = batchSpecId;
    }

    public int getBatchSpecId() {
        return batchSpecId;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setLimitTop(String limitTop) {
        this.limitTop = limitTop;
    }

    public String getLimitTop() {
        return limitTop;
    }

    public void setFlashBuyActivityNo(String flashBuyActivityNo) {
        this.flashBuyActivityNo = flashBuyActivityNo;
    }

    public String getFlashBuyActivityNo() {
        return flashBuyActivityNo;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setItemStock(String itemStock) {
        this.itemStock = itemStock;
    }

    public String getItemStock() {
        return itemStock;
    }

    public void setDiscountActualPrice(double discountActualPrice) {
        this.discountActualPrice = discountActualPrice;
    }

    public double getDiscountActualPrice() {
        return discountActualPrice;
    }

    public void setPermit(String permit) {
        this.permit = permit;
    }

    public String getPermit() {
        return permit;
    }

    public void setPreSellDateStr(String preSellDateStr) {
        this.preSellDateStr = preSellDateStr;
    }

    public String getPreSellDateStr() {
        return preSellDateStr;
    }

    public void setProductionTime(String productionTime) {
        this.productionTime = productionTime;
    }

    public String getProductionTime() {
        return productionTime;
    }

    public void setBuyCarNums(String buyCarNums) {
        this.buyCarNums = buyCarNums;
    }

    public String getBuyCarNums() {
        return buyCarNums;
    }

    public void setSingleActualPrice(double singleActualPrice) {
        this.singleActualPrice = singleActualPrice;
    }

    public double getSingleActualPrice() {
        return singleActualPrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
