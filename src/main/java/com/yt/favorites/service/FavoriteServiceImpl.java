/*
 * Adds or removes a favorite item by sending a hop request with the item and store ids to the
 * matching API. The caller's callback receives the typed response on the main thread.
 */
package com.yt.favorites.service;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.service.IFavoriteService;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class FavoriteServiceImpl implements IFavoriteService {

    private static final String API_ADD_FAVORITE = "1.0.0/zalrerio.mall.item.favorite.add";
    private static final String API_REMOVE_FAVORITE = "1.0.0/zalrerio.mall.item.favorite.remove";

    @Override
    public void addFavoriteItem(String itemId, String storeId, BaseRequest.ResponseCallback<BaseResponse<Object>> callback) {
        // The add and remove methods differ only in the API name, so a change to the parameters
        // must be made in both.
        ZalrerioRequestHelper.createHopRequest().api(API_ADD_FAVORITE)
                .onMainThread()
                .addNonNullableData("itemId", itemId)
                .addNonNullableData("storeId", storeId)
                .propose(callback);
    }

    @Override
    public void removeFavoriteItem(String itemId, String storeId, BaseRequest.ResponseCallback<BaseResponse<Object>> callback) {
        ZalrerioRequestHelper.createHopRequest().api(API_REMOVE_FAVORITE)
                .onMainThread()
                .addNonNullableData("itemId", itemId)
                .addNonNullableData("storeId", storeId)
                .propose(callback);
    }
}
