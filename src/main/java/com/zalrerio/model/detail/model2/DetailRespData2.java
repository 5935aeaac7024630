/*
 * Holds one product-detail response as plain Serializable fields: base info, a fixed set of named
 * extra modules, an ordered list of generic modules, and SKU data kept as an untyped JSON tree.
 */
package com.zalrerio.model.detail.model2;

import com.google.gson.JsonElement;
import com.zalrerio.model.detail.modules.DetailModule;

import java.io.Serializable;
import java.util.List;

public class DetailRespData2 implements Serializable {
	private BaseInfo baseInfo;
	private OtherModule otherModules;
	/**
	 * The wildcard element type lets one list carry modules whose payload types differ, so readers
	 * must check or cast each payload themselves.
	 */
	private List<DetailModule<?>> modules;
	/**
	 * Kept as a raw JsonElement, so its shape is not fixed here and each caller parses it as
	 * needed.
	 */
	private JsonElement skuInfo;

	public BaseInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public OtherModule getOtherModules() {
		return otherModules;
	}

	public void setOtherModules(OtherModule otherModules) {
		this.otherModules = otherModules;
	}

	public List<DetailModule<?>> getModules() {
		return modules;
	}

	public void setModules(List<DetailModule<?>> modules) {
		this.modules = modules;
	}

	public JsonElement getSkuInfo() {
		return skuInfo;
	}

	public void setSkuInfo(JsonElement skuInfo) {
		this.skuInfo = skuInfo;
	}

}
