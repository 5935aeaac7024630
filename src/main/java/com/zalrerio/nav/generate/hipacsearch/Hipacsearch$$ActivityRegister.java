/*
 * Fills a path-to-activity map with ten search routes, each value a fully qualified class name
 * kept as a string. Several paths are aliases: four lead to SearchResultActivity and three to
 * SearchActivity2.
 */
package com.zalrerio.nav.generate.hipacsearch;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacsearch$$ActivityRegister implements ActivityRegister {

    @Override
    public void register(Map<String, String> registry) {
        registry.put("/MaterialGoods", "com.zalrerio.search.goodsList.MaterialGoodsListActivity");
        registry.put("/FreeshippingList", "com.zalrerio.search.StoreFreeShippingActivity");
        // Map.put replaces any earlier value for the same key, so if another register puts one of
        // these paths into the same map, whichever call runs last decides the activity.
        registry.put("/SearchResult", "com.zalrerio.search.SearchResultActivity");
        registry.put("/GoodsListData", "com.zalrerio.search.SearchResultActivity");
        registry.put("/GoodsList", "com.zalrerio.search.SearchResultActivity");
        registry.put("/activity/SearchResult", "com.zalrerio.search.SearchResultActivity");
        registry.put("/activity/StoreSearchResult", "com.zalrerio.search.StoreSearchResultActivity");
        registry.put("/activity/SearchInput", "com.zalrerio.search.SearchActivity2");
        registry.put("/SearchInput", "com.zalrerio.search.SearchActivity2");
        registry.put("/SearchActivity", "com.zalrerio.search.SearchActivity2");
    }
}
