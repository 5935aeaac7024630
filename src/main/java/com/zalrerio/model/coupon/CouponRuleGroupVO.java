/*
 * Bundles one titled group of coupon rules: ladder steps, a single condition rule and a list of
 * applicable-goods rule details. CouponVO holds the same three fields at top level as well as a
 * list of these groups.
 */
package com.zalrerio.model.coupon;

import java.io.Serializable;
import java.util.List;

public class CouponRuleGroupVO implements Serializable {

    /**
     * 规则title
     */
    private String ruleTitle;

    /**
     * 阶梯优惠
     */
    private List<CouponAmountLadderVO> couponAmountLadderTOList;

    /**
     * 条件规则
     */
    private CouponRuleVO couponRuleTO;

    /**
     * 可用商品规则
     */
    private List<RuleDetailVO> couponRuleDetailTOList;

    public String getRuleTitle() {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public List<CouponAmountLadderVO> getCouponAmountLadderTOList() {
        return couponAmountLadderTOList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through the
     * getter.
     */
    public void setCouponAmountLadderTOList(List<CouponAmountLadderVO> couponAmountLadderTOList) {
        this.couponAmountLadderTOList = couponAmountLadderTOList;
    }

    public CouponRuleVO getCouponRuleTO() {
        return couponRuleTO;
    }

    public void setCouponRuleTO(CouponRuleVO couponRuleTO) {
        this.couponRuleTO = couponRuleTO;
    }

    public List<RuleDetailVO> getCouponRuleDetailTOList() {
        return couponRuleDetailTOList;
    }

    public void setCouponRuleDetailTOList(List<RuleDetailVO> couponRuleDetailTOList) {
        this.couponRuleDetailTOList = couponRuleDetailTOList;
    }

    @Override
    public String toString() {
        // Uses Object's default, so logs show the class name and hash rather than the rules.
        return super.toString();
    }
}
