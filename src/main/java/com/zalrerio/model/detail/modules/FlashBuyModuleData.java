/*
 * Adds a list of flash-buy activities to the promotion module data it extends; no inherited
 * behaviour is overridden.
 */
package com.zalrerio.model.detail.modules;

import com.zalrerio.model.detail.model.FlashBuyActivity;

import java.util.List;

/**
 * 限时购模块数据
 */
public class FlashBuyModuleData extends PromotionModuleData {
	private List<FlashBuyActivity> flashList;

	public List<FlashBuyActivity> getFlashList() {
		return flashList;
	}

	public void setFlashList(List<FlashBuyActivity> flashList) {
		this.flashList = flashList;
	}
}
