/*
 * Holds a floating coupon: fee-cut text, description, amount, coupon id, tip and a RedPill.
 * OtherModule reads it from its float_coupon key. It implements Serializable directly rather than
 * DetailModuleData.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

/**
 * 悬浮券
 */
public class FloatCouponModuleData implements Serializable {
	/**
	 * Plain text; nothing derives it from the amount or the description.
	 */
	private String feeCutDesc;
	private String couponDesc; //优惠券简介
	/**
	 * Kept as the received String, so any arithmetic on it needs parsing first.
	 */
	private String couponAmount; //券面额
	private String couponId; //优惠券Id
	/**
	 * Separate from couponDesc; no setter derives one value from the other.
	 */
	private String couponTip;
	private RedPill redPill;

	public String getFeeCutDesc() {
		return feeCutDesc;
	}

	public void setFeeCutDesc(String feeCutDesc) {
		this.feeCutDesc = feeCutDesc;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public RedPill getRedPill() {
		return redPill;
	}

	public void setRedPill(RedPill redPill) {
		this.redPill = redPill;
	}

	public String getCouponTip() {
		return couponTip;
	}

	public void setCouponTip(String couponTip) {
		this.couponTip = couponTip;
	}
}
