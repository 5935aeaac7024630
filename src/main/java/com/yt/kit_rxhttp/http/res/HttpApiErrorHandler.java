/*
 * Delivers failed API results to a subclass on the Android main thread. preHandleApiError drops
 * code 200, packs the code and message into an HttpRes, and emits it through a one-item Flowable
 * observed on the main thread, where handleApiError runs.
 */
package com.yt.kit_rxhttp.http.res;

import com.yt.kit_rxhttp.http.util.HttpUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * @Description: 错误处理
 */
public abstract class HttpApiErrorHandler {
    /**
     * Runs on the main thread; any exception it throws is caught and logged, not rethrown to the
     * caller.
     */
    public abstract void handleApiError(int code, String message) throws Exception;

    public void preHandleApiError(int code, String msg) {
        // 200 is a successful response, nothing to handle
        if (code == 200) {
            return;
        }
        final HttpRes res = new HttpRes<>();
        res.code = code;
        res.message = msg;
        // The handler is queued to the main thread rather than run inline, so a caller on a worker
        // thread is not blocked by it.
        Flowable.just(res).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<HttpRes>() {
                    @Override
                    public void accept(HttpRes httpRes) throws Exception {
                        try {
                            HttpUtil.verboseLog("preHandleApiError:" + Thread.currentThread().getName());
                            handleApiError(httpRes.code, httpRes.message);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                    }
                });
    }
}
