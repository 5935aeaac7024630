/*
 * Puts seven routes into the caller's map, and every key carries the "/activity/" prefix, so
 * lookups must use the full prefixed string.
 */
package com.zalrerio.nav.generate.hipacmicroshop;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacmicroshop$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
        // Both batch routes, here and at the end, point into the same package; entry order would
        // matter only if a key repeated, and none does here.
        map.put("/activity/batchOperation", "com.yt.mall.shop.batch.BatchOperationActivity");
        map.put("/activity/recommendGoods", "com.yt.mall.shop.recommend.RecommendGoodsActivity");
        map.put("/activity/platformGoods", "com.yt.mall.shop.platformgoods.PlatformGoodsActivity");
        map.put("/activity/distribution", "com.yt.mall.shop.distribution.DistributionActivity");
        map.put("/activity/wdGoods", "com.yt.mall.shop.wdgoods.WdGoodsActivity");
        map.put("/activity/todayVisitor", "com.yt.mall.shop.visitor.TodayVisitorActivity");
        map.put("/activity/batchHistory", "com.yt.mall.shop.batch.BatchHistoryActivity");
    }
}
