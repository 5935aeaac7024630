/*
 * Detail module wrapping a list of NoBatchPrice entries. The list reference is stored and returned
 * unchanged, and is null until set.
 */
package com.zalrerio.model.detail.modules;

import com.zalrerio.model.detail.model2.NoBatchPrice;

import java.util.List;

public class NoBatchPriceModuleData implements DetailModuleData {
    private List<NoBatchPrice> priceList;

    public List<NoBatchPrice> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<NoBatchPrice> priceList) {
        this.priceList = priceList;
    }
}
