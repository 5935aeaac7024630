/*
 * Groups the serializable coupon response types. A `Coupon` holds its amount ladders and its rule
 * groups, and each `CouponRuleGroup` pairs a ladder list with one `CouponRule` and a title. Every
 * nested type implements `Serializable`, so a `Coupon` can be serialized together with its nested
 * objects as long as the list implementations are serializable too.
 */
package com.yt.mall.shoppingcart.response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The outer class has no fields of its own and only serves as the namespace for the nested types.
 */
public class SearchCartItemListResp implements Serializable {

    /**
     * Coupon data. It is serializable together with its ladder and rule group lists.
     */
    public static class Coupon implements Serializable {
        //优惠券id
        public long couponId;
        //优惠券类型
        public String couponTypeEnum;
        //优惠券状态
        public int status;
        //优惠券标题
        public String title;
        //优惠券描述
        public String description;
        //金额
        public BigDecimal amount;
        public String detailCouponDesc;
        //优惠券规则描述
        public String rulesDesc;
        //最大卡减收益
        public BigDecimal maxCardAmount;
        //有效期 开始时间
        public String tokenStartDate;
        //有效期 结束时间
        public String tokenStopDate;
        public boolean tokenDone;
        //阶梯券list
        public List<CouponAmountLadder> couponAmountLadderList;
        //阶梯优惠规则描述
        public String additionalDesc;
        //是否存在阶梯优惠规则描述
        public boolean hasAdditionalDesc;
        //区分平台券
        public boolean platformCoupon;
        //优惠券规则分组
        public List<CouponRuleGroup> ruleGroupList;
        //优惠券类型
        public int couponType;

        /**
         * A newly constructed `Coupon` starts with `canReceiving` set to true.
         */
        public boolean canReceiving = true;
        /**
         * Because it is transient, Java serialization skips `from`, so it comes back null after
         * deserialization.
         */
        public transient String from;
    }

    //阶梯优惠规则
    public static class CouponAmountLadder implements Serializable {
        //优惠金额
        public BigDecimal feeToCut;
        //优惠券id
        public long couponId;
        //最低购买金额
        public BigDecimal amount;
    }

    /**
     * Each group carries its own ladder list, so two groups in one coupon can have different
     * ladders.
     */
    public static class CouponRuleGroup implements Serializable {
        public List<CouponLadder> ladderList;
        public CouponRule couponRuleVO;
        public String ruleTitle;
    }

    /**
     * Has the same fields as `CouponAmountLadder` but is a separate type, so an instance of one
     * cannot be used where the other is expected.
     */
    public static class CouponLadder implements Serializable {
        //优惠金额
        public BigDecimal feeToCut;
        //优惠券id
        public long couponId;
        //最低购买金额
        public BigDecimal amount;
    }

    public static class CouponRule implements Serializable {
        public boolean empty;
        public String category;
        public String type;
    }
}
