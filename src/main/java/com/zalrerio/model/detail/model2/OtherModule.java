/*
 * Maps three fixed modules of a detail response: the button list, the navigation bar (exposed in
 * Java as titleModule) and the floating coupon. Gson matches each field to its snake_case key or
 * its camelCase alternate.
 */
package com.zalrerio.model.detail.model2;

import com.google.gson.annotations.SerializedName;
import com.zalrerio.model.detail.modules.ButtonModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.FloatCouponModuleData;
import com.zalrerio.model.detail.modules.TitleModuleData;

import java.io.Serializable;
import java.util.List;

public class OtherModule implements Serializable {
	/**
	 * Gson reads either "button_module" or "buttonModule" and writes the primary name. The payload
	 * is a list because one module carries several buttons.
	 */
	@SerializedName(value = "button_module", alternate = {"buttonModule"})
	private DetailModule<List<ButtonModuleData>> buttonModule;
	/**
	 * The JSON key is navigation_bar or navigationBar, while the field and its accessors say
	 * titleModule; renaming the field leaves the key unchanged.
	 */
	@SerializedName(value = "navigation_bar", alternate = {"navigationBar"})
	private DetailModule<TitleModuleData> titleModule;
	/**
	 * If both the primary and the alternate key appear in one object, Gson keeps the value it
	 * reads last.
	 */
	@SerializedName(value = "float_coupon", alternate = {"floatCoupon"})
	private DetailModule<FloatCouponModuleData> floatCouponModule;

	public DetailModule<TitleModuleData> getTitleModule() {
		return titleModule;
	}

	public void setTitleModule(DetailModule<TitleModuleData> titleModule) {
		this.titleModule = titleModule;
	}

	public DetailModule<List<ButtonModuleData>> getButtonModule() {
		return buttonModule;
	}

	public void setButtonModule(DetailModule<List<ButtonModuleData>> buttonModule) {
		this.buttonModule = buttonModule;
	}

	public DetailModule<FloatCouponModuleData> getFloatCouponModule() {
		return floatCouponModule;
	}

	public void setFloatCouponModule(DetailModule<FloatCouponModuleData> floatCouponModule) {
		this.floatCouponModule = floatCouponModule;
	}
}
