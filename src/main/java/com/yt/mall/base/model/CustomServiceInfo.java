/*
 * Holds the data for one customer-service session: the user, the shop, an item and order,
 * service-level scores, recent order and refund counts, and chat routing values. Every field is
 * private with a get and set pair, except moorAccesId and imType, which are public and used
 * directly. The class implements Serializable without a serialVersionUID, so adding, removing or
 * retyping a field changes the default computed id, and copies serialized before the change will
 * no longer load. toString reports only part of the fields.
 */
package com.yt.mall.base.model;

import java.io.Serializable;

public class CustomServiceInfo implements Serializable {
    private String OS;
    private String afterServerName;
    /**
     * Counts and rates here are Strings, so callers must parse them and handle null or non-numeric
     * text themselves.
     */
    private String benefitVolumeCount;
    private String itemPic;
    private String itemName;
    private String supplier;
    private String orderNum;
    private String refundNum;
    private String levelDesc;
    /**
     * Primitive ints read 0 when never set, so an absent score cannot be told apart from a real
     * score of zero.
     */
    private int levelScore;
    private int levelScoreLastMonth;
    /**
     * Public with no accessors, unlike most fields, so tools that work only through get and set
     * methods will not see it.
     */
    public String moorAccesId;
    private boolean manager;
    private String orderAmountRefundRate;
    /**
     * Typed as Object, so the reader must cast whatever structure is stored here; nothing in this
     * class checks its type.
     */
    private Object orderStatusCountMap;
    /**
     * 七鱼的专属组id
     */
    private String qiYuGroupId;
    /**
     * 客服电话
     */
    private String qiYuServicePhone;
    /**
     * 商家头像
     */
    private String shopFacePic;
    private String shopId;
    private String shopName;
    private String shopStoreType;
    private String shopPhone;
    /**
     * Also plain Object with no type checks; callers decide what it holds and cast it on reading.
     */
    private Object shopQualificationVO;
    private String userId;
    private String userNickName;
    private String userPhone;
    /**
     * These boxed Integers stay null when unset, unlike the int fields above, so unboxing one into
     * an int throws NullPointerException unless it is checked for null first.
     */
    private Integer milkOrderCntNearly30d;
    private Integer milkRefundOrderCntNearly30d;
    private Integer milkRefundGoodsOrderCntNearly30d;

    public String getOS() {
        return OS;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    /**
     * osdName is declared further down; Java lets methods use a field declared later in the class,
     * so this compiles as written.
     */
    public String getOsdName() {
        return osdName;
    }

    public void setOsdName(String osdName) {
        this.osdName = osdName;
    }

    private String osdName;
    private String title;
    private String desc;
    private String note;
    /**
     * A long, while every other id-like field here is a String; keep the type in mind when copying
     * values between them.
     */
    private long qtype;
    private String imName;
    /**
     * Because of the is prefix the accessors are isSupplierIm and setSupplierIm, so bean tools see
     * the property as supplierIm, not isSupplierIm.
     */
    private boolean isSupplierIm;
    private String imID;
    private String pictureUrlString;
    /**
     * An int that reads 0 when unset; the class gives its values no meaning of its own.
     */
    private int robotShuntSwitch;
    /**
     * Public and boxed with no accessors: it is null until set and is read or written directly.
     */
    public Integer imType;

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public String getImID() {
        return imID;
    }

    public void setImID(String imID) {
        this.imID = imID;
    }

    public boolean isSupplierIm() {
        return isSupplierIm;
    }

    /**
     * The parameter name drops the is prefix, so the field can be assigned without this.
     */
    public void setSupplierIm(boolean supplierIm) {
        isSupplierIm = supplierIm;
    }

    public String getItemPic() {
        return itemPic;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getAfterServerName() {
        return afterServerName;
    }

    public void setAfterServerName(String afterServerName) {
        this.afterServerName = afterServerName;
    }

    public String getBenefitVolumeCount() {
        return benefitVolumeCount;
    }

    public void setBenefitVolumeCount(String benefitVolumeCount) {
        this.benefitVolumeCount = benefitVolumeCount;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public int getLevelScore() {
        return levelScore;
    }

    public void setLevelScore(int levelScore) {
        this.levelScore = levelScore;
    }

    public int getLevelScoreLastMonth() {
        return levelScoreLastMonth;
    }

    public void setLevelScoreLastMonth(int levelScoreLastMonth) {
        this.levelScoreLastMonth = levelScoreLastMonth;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public String getOrderAmountRefundRate() {
        return orderAmountRefundRate;
    }

    public void setOrderAmountRefundRate(String orderAmountRefundRate) {
        this.orderAmountRefundRate = orderAmountRefundRate;
    }

    /**
     * Returns the stored reference itself, so changes the caller makes to a mutable object also
     * show up in this instance.
     */
    public Object getOrderStatusCountMap() {
        return orderStatusCountMap;
    }

    public void setOrderStatusCountMap(Object orderStatusCountMap) {
        this.orderStatusCountMap = orderStatusCountMap;
    }

    public String getQiYuGroupId() {
        return qiYuGroupId;
    }

    public void setQiYuGroupId(String qiYuGroupId) {
        this.qiYuGroupId = qiYuGroupId;
    }

    public String getQiYuServicePhone() {
        return qiYuServicePhone;
    }

    public void setQiYuServicePhone(String qiYuServicePhone) {
        this.qiYuServicePhone = qiYuServicePhone;
    }

    public String getShopFacePic() {
        return shopFacePic;
    }

    public void setShopFacePic(String shopFacePic) {
        this.shopFacePic = shopFacePic;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopStoreType() {
        return shopStoreType;
    }

    public void setShopStoreType(String shopStoreType) {
        this.shopStoreType = shopStoreType;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public Object getShopQualificationVO() {
        return shopQualificationVO;
    }

    public void setShopQualificationVO(Object shopQualificationVO) {
        this.shopQualificationVO = shopQualificationVO;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public Integer getMilkOrderCntNearly30d() {
        return milkOrderCntNearly30d;
    }

    public void setMilkOrderCntNearly30d(Integer milkOrderCntNearly30d) {
        this.milkOrderCntNearly30d = milkOrderCntNearly30d;
    }

    public Integer getMilkRefundOrderCntNearly30d() {
        return milkRefundOrderCntNearly30d;
    }

    public void setMilkRefundOrderCntNearly30d(Integer milkRefundOrderCntNearly30d) {
        this.milkRefundOrderCntNearly30d = milkRefundOrderCntNearly30d;
    }

    public Integer getMilkRefundGoodsOrderCntNearly30d() {
        return milkRefundGoodsOrderCntNearly30d;
    }

    public void setMilkRefundGoodsOrderCntNearly30d(Integer milkRefundGoodsOrderCntNearly30d) {
        this.milkRefundGoodsOrderCntNearly30d = milkRefundGoodsOrderCntNearly30d;
    }

    public int getRobotShuntSwitch() {
        return robotShuntSwitch;
    }

    public void setRobotShuntSwitch(int robotShuntSwitch) {
        this.robotShuntSwitch = robotShuntSwitch;
    }

    public long getQtype() {
        return qtype;
    }

    public void setQtype(long qtype) {
        this.qtype = qtype;
    }

    public String getPictureUrlString() {
        return pictureUrlString;
    }

    public void setPictureUrlString(String pictureUrlString) {
        this.pictureUrlString = pictureUrlString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Builds text labelled QiYuInfo rather than the class name and lists only the service-level,
     * shop and user fields; OS, item, order, refund, chat, title, note and the 30-day count fields
     * are left out, and null fields print as the text null.
     */
    @Override
    public String toString() {
        return "QiYuInfo{" +
                "afterServerName='" + afterServerName + '\'' +
                ", benefitVolumeCount='" + benefitVolumeCount + '\'' +
                ", levelDesc='" + levelDesc + '\'' +
                ", levelScore=" + levelScore +
                ", levelScoreLastMonth=" + levelScoreLastMonth +
                ", manager=" + manager +
                ", orderAmountRefundRate='" + orderAmountRefundRate + '\'' +
                ", orderStatusCountMap=" + orderStatusCountMap +
                ", qiYuGroupId='" + qiYuGroupId + '\'' +
                ", qiYuServicePhone='" + qiYuServicePhone + '\'' +
                ", shopFacePic='" + shopFacePic + '\'' +
                ", shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopStoreType='" + shopStoreType + '\'' +
                ", shopPhone='" + shopPhone + '\'' +
                ", shopQualificationVO=" + shopQualificationVO +
                ", userId='" + userId + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                '}';
    }
}
