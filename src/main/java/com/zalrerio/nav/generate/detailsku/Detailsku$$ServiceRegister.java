/*
 * Adds four type-name to class-name pairs to the caller's map with one put each. Put overwrites,
 * so a key already present from another register is replaced.
 */
package com.zalrerio.nav.generate.detailsku;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Detailsku$$ServiceRegister implements ServiceRegister {
    @Override
    public void register(Map<String, String> map) {
    		map.put("com.yt.mall.service.ISkuJsonDeserializer", "cn.zalrerio.sku.SkuJsonDeserializer");
		map.put("com.yt.mall.service.IAddOrderService", "cn.zalrerio.sku.service.IAddOrderServiceImpl");
		map.put("com.yt.mall.service.ICartService", "cn.zalrerio.sku.service.ICartServiceImpl");
		map.put("com.yt.mall.service.ISkuService", "cn.zalrerio.sku.service.ISkuServiceImpl");
	}
}
