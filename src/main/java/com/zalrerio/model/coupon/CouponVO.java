/*
 * Mutable, serializable view of one coupon that also serves as an ICouponModel item. It carries
 * amounts, store data, URLs, date strings, receive limits, flags, two RedPill references, and rule
 * data both flat and grouped into CouponRuleGroupVO entries. couponReceiveStatus holds one of the
 * four int constants, and couponTakeAction and couponUseAction turn it into two boolean checks.
 * Nothing here derives one field from another, so each field must be set by whoever fills the
 * object.
 */
package com.zalrerio.model.coupon;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;
import java.util.List;

public class CouponVO implements Serializable, ICouponModel {
    /**
     * 领取券成功
     **/
    public static final int TAKE_DONE = 1;

    /**
     * 去使用
     **/
    public static final int USE_COUPON = 2;

    /**
     * 继续领取
     **/
    public static final int CONTINUE_TAKE = 3;

    /**
     * 立即领取
     **/
    public static final int IMMEDIATELY_TAKE = 4;


    /**
     * 优惠券id
     */
    private long couponId;

    /**
     * 金额
     */
    private double amount;

    /**
     * app,wap的跳转链接
     */
    private String appUrl;

    /**
     * pc的跳转链接
     */
    private String pcUrl;

    /**
     * Separate from couponId; both longs default to 0, and nothing here keeps them equal.
     */
    private long id;
    /**
     * Public and transient, so Java serialization skips it and a deserialized copy always reads
     * false, whatever the sender held.
     */
    public transient boolean receivedGroup;

    /**
     * 角标
     */
    private List<String> cornerMarkerList;

    /**
     * 优惠券类型
     */
    private int couponType;

    /**
     * 描述
     */
    private String description;

    /**
     * A flat feeToCut value; the ladder list carries its own per-step feeToCut, and this class
     * does not reconcile the two.
     */
    private double feeToCut;

    /**
     * 优惠卡最小金额
     */
    private double minCardAmount;

    /**
     * 优惠卡最大金额
     */
    private double maxCardAmount;

    /**
     * 店铺ID
     */
    private long storeId;

    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * 标题
     */
    private String title;

    /***使用描述***/
    private String detailCouponDesc;

    /***使用结束日期***/
    private String tokenStopDate;

    /**
     * 优惠券规则组
     */
    private List<CouponRuleGroupVO> couponRuleGroupTOList;

    /**
     * 阶梯优惠
     */
    private List<CouponAmountLadderVO> couponAmountLadderTOList;

    /**
     * 条件规则
     */
    private CouponRuleVO couponRuleTO;

    /**
     * 是否展示规则
     */
    private boolean showingRule;

    /**
     * 是否可领取
     */
    private boolean canReceive = true;

    /**
     * 重复领取张数
     */
    private int repeatCount;

    /**
     * 可用商品规则
     */
    private List<RuleDetailVO> couponRuleDetailTOList;

    /**
     * 每日最大领取张数
     */
    private int maxTakenOfDay;

    /**
     * 结束日期
     */
    private String endDateStr;

    /**
     * 活动是否开始
     */
    private boolean isStart;

    /**
     * 开始日期
     */
    private String startDateStr;

    /**
     * 领取状态，取值见 TAKE_DONE、USE_COUPON、CONTINUE_TAKE、IMMEDIATELY_TAKE
     */
    private int couponReceiveStatus;

    /**
     * 业务类型
     */
    private int couponBizType;

    /**
     * 持有券个数
     */
    private long holdNumber;

    /**
     * 请求来源
     */
    private int requestSource;

    /**
     * 是否即将过期
     */
    private boolean willExpireSoon;

    /**
     * 领取类型
     */
    private int receiveType;


    /**
     * 领取类型字符串
     */
    private String receiveTypeStr;


    /**
     * Both RedPill references are null until their setters run, and each is set independently of
     * the other.
     */
    private RedPill redPill;

    private RedPill redPillToUse;


    public long getCouponId() {
        return couponId;
    }

    /**
     * Stored as given, and this class defines no constants for its values.
     */
    public int getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(int requestSource) {
        this.requestSource = requestSource;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public List<String> getCornerMarkerList() {
        return cornerMarkerList;
    }

    public void setCornerMarkerList(List<String> cornerMarkerList) {
        this.cornerMarkerList = cornerMarkerList;
    }

    /**
     * A plain int, not a CouponEnum.Type; converting it with Type.typeOf maps any code other than
     * 1 to 4 to FEE_TO_CUT.
     */
    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getFeeToCut() {
        return feeToCut;
    }

    public void setFeeToCut(double feeToCut) {
        this.feeToCut = feeToCut;
    }

    /**
     * Nothing checks that minCardAmount does not exceed maxCardAmount, and each setter stores its
     * value as given.
     */
    public double getMinCardAmount() {
        return minCardAmount;
    }

    public void setMinCardAmount(double minCardAmount) {
        this.minCardAmount = minCardAmount;
    }

    public double getMaxCardAmount() {
        return maxCardAmount;
    }

    public void setMaxCardAmount(double maxCardAmount) {
        this.maxCardAmount = maxCardAmount;
    }

    /**
     * pcUrl and appUrl are independent, and neither falls back to the other when null.
     */
    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailCouponDesc() {
        return detailCouponDesc;
    }

    public void setDetailCouponDesc(String detailCouponDesc) {
        this.detailCouponDesc = detailCouponDesc;
    }

    /**
     * Dates are kept as strings and never parsed here, so the caller must work out any ordering or
     * expiry.
     */
    public String getTokenStopDate() {
        return tokenStopDate;
    }

    public void setTokenStopDate(String tokenStopDate) {
        this.tokenStopDate = tokenStopDate;
    }


    /**
     * Returns the stored list itself, possibly null. It may be filled alongside the flat ladder,
     * rule and detail fields or instead of them.
     */
    public List<CouponRuleGroupVO> getCouponRuleGroupTOList() {
        return couponRuleGroupTOList;
    }

    public void setCouponRuleGroupTOList(List<CouponRuleGroupVO> couponRuleGroupTOList) {
        this.couponRuleGroupTOList = couponRuleGroupTOList;
    }

    public List<CouponAmountLadderVO> getCouponAmountLadderTOList() {
        return couponAmountLadderTOList;
    }

    public void setCouponAmountLadderTOList(List<CouponAmountLadderVO> couponAmountLadderTOList) {
        this.couponAmountLadderTOList = couponAmountLadderTOList;
    }

    public CouponRuleVO getCouponRuleTO() {
        return couponRuleTO;
    }

    /**
     * Starts true from the field initializer, unlike the other booleans, which default to false,
     * so an unfilled instance reports that it can be received.
     */
    public boolean isCanReceive() {
        return canReceive;
    }

    public void setCanReceive(boolean canReceive) {
        this.canReceive = canReceive;
    }

    public boolean isShowingRule() {
        return showingRule;
    }

    public void setShowingRule(boolean showingRule) {
        this.showingRule = showingRule;
    }

    public void setCouponRuleTO(CouponRuleVO couponRuleTO) {
        this.couponRuleTO = couponRuleTO;
    }

    /**
     * repeatCount and maxTakenOfDay are stored as given, and this class does not compare either of
     * them with holdNumber.
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    public int getMaxTakenOfDay() {
        return maxTakenOfDay;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setMaxTakenOfDay(int maxTakenOfDay) {
        this.maxTakenOfDay = maxTakenOfDay;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    /**
     * The field is named isStart, so the bean property is start, and setStart writes the field
     * without this because the parameter name differs. CouponReceiveResult keeps two flags,
     * hasStart and start, where this class has one.
     */
    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public int getCouponBizType() {
        return couponBizType;
    }

    public void setCouponBizType(int couponBizType) {
        this.couponBizType = couponBizType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<RuleDetailVO> getCouponRuleDetailTOList() {
        return couponRuleDetailTOList;
    }

    public void setCouponRuleDetailTOList(List<RuleDetailVO> couponRuleDetailTOList) {
        this.couponRuleDetailTOList = couponRuleDetailTOList;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

    /**
     * A stored flag that is not computed from tokenStopDate or endDateStr.
     */
    public boolean isWillExpireSoon() {
        return willExpireSoon;
    }

    public void setWillExpireSoon(boolean willExpireSoon) {
        this.willExpireSoon = willExpireSoon;
    }

    public int getCouponReceiveStatus() {
        return couponReceiveStatus;
    }

    public void setCouponReceiveStatus(int couponReceiveStatus) {
        this.couponReceiveStatus = couponReceiveStatus;
    }

    public long getHoldNumber() {
        return holdNumber;
    }

    public void setHoldNumber(long holdNumber) {
        this.holdNumber = holdNumber;
    }

    /**
     * receiveType and receiveTypeStr are set separately, and nothing keeps the string in step with
     * the int.
     */
    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public String getReceiveTypeStr() {
        return receiveTypeStr;
    }

    public void setReceiveTypeStr(String receiveTypeStr) {
        this.receiveTypeStr = receiveTypeStr;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public RedPill getRedPillToUse() {
        return redPillToUse;
    }

    public void setRedPillToUse(RedPill redPillToUse) {
        this.redPillToUse = redPillToUse;
    }

    @Override
    public String toString() {
        // Uses Object's toString, so logs show only the class name and hash.
        return super.toString();
    }

    /**
     * 领取券的提示
     */
    public boolean couponTakeAction() {
        // True only for IMMEDIATELY_TAKE (4). With status 3, CONTINUE_TAKE, this method and
        // couponUseAction both return false, as they also do for the default of 0.
        return couponReceiveStatus == IMMEDIATELY_TAKE;
    }

    /**
     * 使用或者领券成功
     */
    public boolean couponUseAction() {
        // True for TAKE_DONE (1) or USE_COUPON (2). For example, status 2 gives true here and
        // false from couponTakeAction, so the two checks never both hold.
        return couponReceiveStatus == TAKE_DONE || couponReceiveStatus == USE_COUPON;
    }

    @Override
    public int getItemType() {
        // A fixed value, independent of every field, so all CouponVO instances report the same
        // item type.
        return 1001;
    }
}
