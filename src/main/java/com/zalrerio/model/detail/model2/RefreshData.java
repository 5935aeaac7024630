/*
 * Keeps refresh parameters in one private JsonObject, with string getters and setters for itemId,
 * storeId and supplierId. getData, setData and copyOf each deep-copy, so the internal tree is
 * never handed out or taken in by reference.
 */
package com.zalrerio.model.detail.model2;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class RefreshData {
	private JsonObject data = new JsonObject();

	public String getItemId() {
		try {
			// A missing key makes get return null, and a JSON null or non-primitive makes
			// getAsString throw. The catch turns each of these cases into a null return.
			return data.get("itemId").getAsString();
		} catch (Exception e) {
			return null;
		}
	}

	public void setItemId(String itemId) {
		data.addProperty("itemId", itemId);
	}


	public String getStoreId() {
		try {
			return data.get("storeId").getAsString();
		} catch (Exception e) {
			return null;
		}
	}

	public void setStoreId(String storeId) {
		// "0" is stored as JSON null, so setStoreId("0") followed by getStoreId() returns null.
		String newId = TextUtils.equals("0", storeId) ? null : storeId;
		data.addProperty("storeId", newId);
	}

	public void setSupplierId(String supplierId) {
		data.addProperty("supplierId", supplierId);
	}

	public String getSupplierId() {
		try {
			return data.get("supplierId").getAsString();
		} catch (Exception e) {
			return null;
		}
	}

	public JsonObject getData() {
		//深拷贝
		return data.deepCopy();
	}

	public void setData(JsonObject data) {
		// The argument must be non-null, since deepCopy is called on it.
		this.data = data.deepCopy();
	}

	public void copyOf(RefreshData other) {
		// A null source resets this object to an empty JSON object rather than throwing.
		if (other == null) other = new RefreshData();
		this.data = other.data.deepCopy();
	}
}
