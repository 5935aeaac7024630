/*
 * Fetches category data for the goods list. getFirstCate asks for all first-level categories and
 * getMenu for the content of one category id. Each builds a POST request through
 * ZalrerioRequestHelper, runs callbacks on the main thread, ties cancellation to the given
 * lifecycle owner's stop, and starts the request with propose. Responses are unwrapped from
 * BaseResponse and handed to the ResultCallback as data, or as a DataException for null payloads
 * and failures.
 */
package com.zalrerio.search.goodsList;

import androidx.lifecycle.LifecycleOwner;

import com.zalrerio.search.goodsList.model.CateContent;
import com.zalrerio.search.goodsList.model.Category;
import com.yt.framework.repository.ConfusionSign;
import com.yt.framework.repository.DataException;
import com.yt.framework.repository.ResultCallback;
import com.yt.http.BaseRequest;
import com.yt.http.DefaultCache;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.util.List;

/**
 * Loads category data through ZalrerioRequestHelper. Results and failures reach the caller only
 * through the ResultCallback.
 */
public class CategoryRemoteDataSource implements CategoryRepository, ConfusionSign {

    @Override
    public void getFirstCate(final ResultCallback<List<Category>> callback, LifecycleOwner lifecycleOwner) {
        // Of the two requests, only this one sets a cache handler, the one returned by
        // DefaultCache.getDefaultCache.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.category.frontFirstCategoryAll")
                .onMainThread()
                .cancelRequestOnStop(lifecycleOwner)
                .asPostMethod()
                .createBody()
                .setCacheHandler(DefaultCache.getDefaultCache())
                .setCallback(new BaseRequest.ResponseCallback<BaseResponse<List<Category>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<Category>> response, boolean isCache) {
                        // Only calls flagged isCache reach the callback; a null response or null
                        // data becomes DATA_NULL instead of a null list.
                        if (isCache) {
                            if (response != null && response.data != null) {
                                List<Category> categories = response.data;
                                callback.onDataLoaded(categories);
                            } else {
                                callback.onDataNotAvailable(DataException.DATA_NULL());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Any throwable is converted to a DataException, so the callback sees a
                        // single error type.
                        callback.onDataNotAvailable(DataException.convert(throwable));
                    }
                })
                .propose();
    }

    @Override
    public void getMenu(String cateId, final ResultCallback<CateContent> callback, LifecycleOwner lifecycleOwner) {
        // cateId goes into the body through addNonNullableData; no cache handler is set for this
        // request.
        ZalrerioRequestHelper.createHopRequest().api("1.0.1/mall.category.queryCateBrand")
                .onMainThread()
                .cancelRequestOnStop(lifecycleOwner)
                .asPostMethod()
                .addNonNullableData("cateId", cateId)
                .createBody()
                .setCallback(new BaseRequest.ResponseCallback<BaseResponse<CateContent>>() {
                    @Override
                    public void onSuccess(BaseResponse<CateContent> data, boolean isCache) {
                        // As in getFirstCate, only isCache calls are forwarded, and a missing
                        // payload is reported as DATA_NULL.
                        if (isCache) {
                            if (data != null && data.data != null) {
                                CateContent categories = data.data;
                                callback.onDataLoaded(categories);
                            } else {
                                callback.onDataNotAvailable(DataException.DATA_NULL());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onDataNotAvailable(DataException.convert(t));
                    }
                }).propose();
    }
}
