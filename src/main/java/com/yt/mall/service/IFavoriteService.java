/*
 * Contract for adding or removing an item as a favorite for a given store, with each call
 * reporting its result through the given callback.
 */
package com.yt.mall.service;

import com.yt.http.BaseRequest;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public interface IFavoriteService {
    void addFavoriteItem(String itemId, String storeId, BaseRequest.ResponseCallback<BaseResponse<Object>> callback);

    void removeFavoriteItem(String itemId, String storeId, BaseRequest.ResponseCallback<BaseResponse<Object>> callback);
}
