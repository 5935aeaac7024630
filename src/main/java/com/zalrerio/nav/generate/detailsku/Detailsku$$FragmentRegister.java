/*
 * Maps one route path to a class name in the caller's map, replacing any earlier value for that
 * path.
 */
package com.zalrerio.nav.generate.detailsku;

import com.zalrerio.nav.FragmentRegister;

import java.util.Map;

public class Detailsku$$FragmentRegister implements FragmentRegister {
    @Override
    public void register(Map<String, String> map) {
    		map.put("/fragment/sku", "cn.zalrerio.sku.SkuFragment");
	}
}
