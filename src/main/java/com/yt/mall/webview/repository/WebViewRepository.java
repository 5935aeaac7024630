/*
 * Declares three asynchronous web-view data calls that each answer through a ResultCallback; the
 * annotation routes the interface to WebViewRemoteDataSource.
 */
package com.yt.mall.webview.repository;

import com.yt.framework.repository.ResultCallback;
import com.yt.framework.repository.annotations.RouteToImpl;

@RouteToImpl(WebViewRemoteDataSource.class)
public interface WebViewRepository {

    void getOperationUrl(String urlKey, ResultCallback<String> callback);

    void getGoodsQrCode(long itemId, ResultCallback<String> callback);

    void takeCoupon(long couponId, ResultCallback<Object> callback);

}
