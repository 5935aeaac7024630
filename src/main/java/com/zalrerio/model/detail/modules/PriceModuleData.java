/*
 * Detail module holding a price and a price suffix, each a TypeValue. The two are independent,
 * returned as stored, and null when unset.
 */
package com.zalrerio.model.detail.modules;

import com.zalrerio.model.TypeValue;

public class PriceModuleData implements DetailModuleData {
    private TypeValue price;
    private TypeValue priceSuffix;

    public TypeValue getPrice() {
        return price;
    }

    public void setPrice(TypeValue price) {
        this.price = price;
    }

    public TypeValue getPriceSuffix() {
        return priceSuffix;
    }

    public void setPriceSuffix(TypeValue priceSuffix) {
        this.priceSuffix = priceSuffix;
    }
}
