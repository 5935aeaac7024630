/*
 * Declares the goods-list and recommendation calls, both answering asynchronously through a
 * ResultCallback; RouteToImpl names GoodsListRemoteDataSource as the implementation.
 */
package com.zalrerio.search.goodsList;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonArray;
import com.zalrerio.search.goodsList.model.GoodsListData;
import com.zalrerio.search.goodsList.model.RecommendItemData;
import com.yt.framework.repository.ResultCallback;
import com.yt.framework.repository.annotations.RouteToImpl;

@RouteToImpl(GoodsListRemoteDataSource.class)
public interface GoodsListRepository {

    /**
     * sortOrder, flashBuyPageNo and flashBuyTotalCount are boxed Integers, so callers may pass
     * null where the primitive paging values cannot.
     */
    void getGoodsList(int pageNo, int pageSize, int sortType,
                      Integer sortOrder, Integer flashBuyPageNo, Integer flashBuyTotalCount,
                      String itemStyle, String itemSearchTypes,
                      String cateIds, String brandIds, String keyWord, String tags,
                      JsonArray optionValueList,
                      LifecycleOwner owner, ResultCallback<GoodsListData> callback);

    void getRecommendData(int recommendType, final ResultCallback<RecommendItemData> callback);
}
