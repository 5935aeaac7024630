/*
 * Maps the path "/DetailItemPriceList" to one activity class name; a later put under the same path
 * would replace it.
 */
package com.zalrerio.nav.generate.hipacsku;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacsku$$ActivityRegister implements ActivityRegister {

    @Override
    public void register(Map<String, String> registry) {
        registry.put("/DetailItemPriceList", "com.yt.mall.sku.SkuSortActivity");
    }
}
