/*
 * Adds two route-path to class-name entries to the caller's map; for a path already present, only
 * the value put last is kept.
 */
package com.zalrerio.nav.generate.zalrerio_brandb;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Zalrerio_brandb$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
    		map.put("/BTypeBrandList", "com.yt.mall.brandb.BrandBActivity");
		map.put("/AuditPassBrand", "com.yt.mall.brandb.verify.LatestVerifiedActivity");
	}
}
