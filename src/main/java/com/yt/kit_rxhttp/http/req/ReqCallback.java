/*
 * Base subscriber for HttpReq results: it carries the Type used to deserialize data, forwards each
 * HttpRes to onSuccess and turns each error into an onFailed or onTimeOut call with a code and
 * message. Errors other than ApiException also go to the global Http.mHttpErrorHandler, while an
 * ApiException goes to every registered api error handler after onFailed.
 */
package com.yt.kit_rxhttp.http.req;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.internal.$Gson$Types;
import com.yt.kit_rxhttp.http.ApiException;
import com.yt.kit_rxhttp.http.Http;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.kit_rxhttp.http.res.HttpApiErrorHandler;
import com.yt.kit_rxhttp.http.res.HttpRes;

import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class ReqCallback<T> extends DisposableSubscriber<HttpRes<T>> {

    Type type;

    /**
     * Reads T from the direct superclass, so an anonymous subclass such as new
     * ReqCallback<List<String>>() {} gets List<String> as its type.
     */
    public ReqCallback() {
        this.type = getSuperclassTypeParameter(getClass());
    }

    /**
     * For callers that cannot fix T through a subclass, as startSync does with its anonymous
     * callback.
     */
    public ReqCallback(Type type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 默认，onTimeOut 会执行 onFailed
     */
    public void onTimeOut(int code, String message) {
        onFailed(code, message);
    }

    @Override
    public void onNext(HttpRes<T> value) {
        if (HttpConfig.isDebug()) {
            Log.d("http_logs", "observer on thread:" + Thread.currentThread().getName());
        }

        onSuccess(value);
    }

    @Override
    public void onError(Throwable t) {
        if (t == null) {
            onFailed(-911, "未知网络异常");
            return;
        }

        // ConnectException and SocketTimeoutException both give -504, but a timeout goes through
        // onTimeOut so subclasses can treat it apart.
        if (t instanceof ConnectException) {
            onFailed(-504, "网络信号较弱");

            handHttpError(t);
        } else if (t instanceof SocketTimeoutException) {
            onTimeOut(-504, "网络信号较弱");

            handHttpError(t);
        } else if (t instanceof ApiException) {
            ApiException apiException = (ApiException) t;
            onFailed(apiException.code, apiException.getMessage());

            // Handlers run after onFailed, in the list's iteration order; Http.mHttpErrorHandler
            // is not called for ApiException.
            if (Http.getApiErrorHandlers() != null && !Http.getApiErrorHandlers().isEmpty()) {
                for (HttpApiErrorHandler handler : Http.getApiErrorHandlers()) {
                    handler.preHandleApiError(apiException.code, apiException.getMessage());
                }
            }
        } else {
            String message = t.getMessage();
            // A message containing "chain valid failed" is replaced with a hint to check the
            // device clock; an empty message falls back to the generic -911 text.
            if (!TextUtils.isEmpty(message) && message.contains("chain valid failed")) {
                message = "证书异常，请检查手机系统时间是否正确";
            }
            onFailed(-911, !TextUtils.isEmpty(message) ? message : "未知网络异常");

            handHttpError(t);
        }
    }

    private void handHttpError(Throwable throwable) {
        if (Http.mHttpErrorHandler != null) {
            Http.mHttpErrorHandler.onError(throwable);
        }
    }

    @Override
    public void onComplete() {
        if (HttpConfig.isDebug()) {
            Log.v("http_logs", "onComplete");
        }
    }

    public abstract void onSuccess(HttpRes<T> httpRes);

    public abstract void onFailed(int code, String message);


    /**
     * 取得带泛型的父类的泛型类型.
     *
     * @param subclass 子类的类型
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        // Only the direct superclass is inspected: it is a plain Class for a raw subclass, or for
        // a subclass of a class that already fixed T, and then this throws.
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // canonicalize returns an equal type built from Gson's own Type implementations, which
            // TypeToken.get in parseResponse then accepts.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

}
