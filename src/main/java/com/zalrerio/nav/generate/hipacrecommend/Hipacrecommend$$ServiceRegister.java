/*
 * Puts one service entry into the caller's map under a key ending in "-search", which lookups must
 * match exactly.
 */
package com.zalrerio.nav.generate.hipacrecommend;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Hipacrecommend$$ServiceRegister implements ServiceRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("com.yt.mall.service.IRecommendService-search", "com.yt.mall.recommend.search.IRecommendServiceImpl");
    }
}
