/*
 * Groups a price, a cue price (both TypeValue) and a limit string for one item; plain fields with
 * no checks between them.
 */
package com.zalrerio.model.detail.model2;

import com.zalrerio.model.TypeValue;

import java.io.Serializable;

public class NoBatchPrice implements Serializable {
	private TypeValue price;
	private TypeValue cuePrice;
	/**
	 * Kept as a String, so any numeric use needs parsing first.
	 */
	private String limit;

	public TypeValue getPrice() {
		return price;
	}

	public void setPrice(TypeValue price) {
		this.price = price;
	}


	public TypeValue getCuePrice() {
		return cuePrice;
	}

	public void setCuePrice(TypeValue cuePrice) {
		this.cuePrice = cuePrice;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}
}
