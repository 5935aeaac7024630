/*
 * Carries one store-recommendation block: a component type string, a delivery scene id and the
 * recommended items. Each item is a StoreRecommendItem.
 */
package com.zalrerio.model.detail.model2;

import java.io.Serializable;
import java.util.List;

public class DetailStoreRecommendResp implements Serializable {
	private String componentType;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int deliverySceneId;
	/**
	 * Items count as equal when id and storeId match, so this list can hold entries that a Set
	 * would merge.
	 */
	private List<StoreRecommendItem> data;

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public int getDeliverySceneId() {
		return deliverySceneId;
	}

	public void setDeliverySceneId(int deliverySceneId) {
		this.deliverySceneId = deliverySceneId;
	}

	public List<StoreRecommendItem> getData() {
		return data;
	}

	public void setData(List<StoreRecommendItem> data) {
		this.data = data;
	}
}
