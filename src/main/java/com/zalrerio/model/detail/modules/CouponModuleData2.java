/*
 * Holds a coupon module payload: coupon text lines, a tag text, the coupon ids, a RedPill and a
 * merge flag. The fields are plain, with no checks between them.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.model.detail.model.CouponText;
import com.zalrerio.model.detail.model2.TagText;

import java.util.List;

/**
 * 优惠券模块
 */
public class CouponModuleData2 implements DetailModuleData {

	/**
	 * Nothing ties the size of this list to couponIds; the two lists are set independently.
	 */
	private List<CouponText> textList;//优惠券文案list
	private TagText tagText;
	private List<String> couponIds;//优惠券ID
	private RedPill redPill;
	/**
	 * A primitive boolean, so it is false unless set.
	 */
	private boolean isMerge;//是否合并展示

	public List<String> getCouponIds() {
		return couponIds;
	}

	public void setCouponIds(List<String> couponIds) {
		this.couponIds = couponIds;
	}

	public RedPill getRedPill() {
		return redPill;
	}

	public void setRedPill(RedPill redPill) {
		this.redPill = redPill;
	}

	public List<CouponText> getTextList() {
		return textList;
	}

	public void setTextList(List<CouponText> textList) {
		this.textList = textList;
	}

	public TagText getTagText() {
		return tagText;
	}

	public void setTagText(TagText tagText) {
		this.tagText = tagText;
	}

	public boolean isMerge() {
		return isMerge;
	}

	public void setMerge(boolean merge) {
		isMerge = merge;
	}
}
