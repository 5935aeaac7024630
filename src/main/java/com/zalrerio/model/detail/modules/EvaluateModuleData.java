/*
 * Holds a shop review summary: head picture, shop name, total review count, review text, favor
 * rate and a RedPill. It implements Serializable directly, not DetailModuleData, so it cannot be
 * passed where a DetailModuleData is required.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

public class EvaluateModuleData implements Serializable {
	private String shopHeadPic;
	private String shopName;
	/**
	 * A long that reads 0 when never set.
	 */
	private long totalCount;
	private String evaluateText;
	/**
	 * Kept as the given String and not computed from totalCount.
	 */
	private String favorRate;
	private RedPill redPill;

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopHeadPic() {
		return shopHeadPic;
	}

	public void setShopHeadPic(String shopHeadPic) {
		this.shopHeadPic = shopHeadPic;
	}

	public String getEvaluateText() {
		return evaluateText;
	}

	public void setEvaluateText(String evaluateText) {
		this.evaluateText = evaluateText;
	}

	public String getFavorRate() {
		return favorRate;
	}

	public void setFavorRate(String favorRate) {
		this.favorRate = favorRate;
	}

	public RedPill getRedPill() {
		return redPill;
	}

	public void setRedPill(RedPill redPill) {
		this.redPill = redPill;
	}
}
