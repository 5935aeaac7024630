/*
 * Base for OkHttp requests whose subclasses fill in method, url, headers and body before running
 * the call synchronously or asynchronously. The active Call is kept in a volatile field, and a
 * null Call counts as canceled. Results pass through the success, failure and cached wrappers.
 * When onMainThread is set, these wrappers post to the handler and drop the result if the request
 * was canceled or the lifecycle owner is no longer valid. Success and failure delivery end with
 * cancelRequest, which releases the call, background tasks, the cancelable registration and the
 * lifecycle observer. The observer cancels the request on whichever lifecycle event lifeCycleFlag
 * selects.
 */
package com.yt.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.yt.env.NetWorkConfigServer;
import com.yt.mall.base.OperableUI;
import com.yt.util.BackgroundExecutor;
import com.yt.util.Logs;
import com.yt.utils.JsonUtil;
import com.yt.utils.OkHttpHelper;
import com.yt.utils.XUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings({"unchecked"})
public class BaseRequest<T> implements LifecycleObserver {

    /**
     * 请求类型：默认为post
     */
    protected String method = "POST";
    /**
     * 请求路径
     */
    protected String url;
    /**
     * 请求头
     */
    protected Headers headers;
    /**
     * 是否是表单键值对
     */
    protected boolean formEncoded = false;
    /**
     * MediaType
     */
    protected okhttp3.MediaType mediaType;
    /**
     * RequestBody
     */
    protected RequestBody okhttpBody;

    /**
     * 是否在主线程中回调
     */
    protected boolean onMainThread;
    // Must be non-null whenever onMainThread is true, because every wrapper posts to it on that
    // path.
    protected Handler handler;
    // When non-empty, cancelRequest also cancels background tasks registered under this tag.
    protected String cachedTag;

    /**
     * 取消请求观察者
     */
    protected LifecycleOwner owner;
    /**
     * 触发取消的事件
     */
    protected LifeCycleFlag lifeCycleFlag = LifeCycleFlag.ON_STOP;

    /**
     * 是否可取消
     */
    protected boolean cancelable;

    // Null both before a request starts and after cancelRequest, so queued main-thread deliveries
    // see isCanceled() as true and are dropped.
    private volatile Call call;

    // Set only by cancelOnStop(owner); once set, results are suppressed unless the owner is an
    // OperableUI that reports itself valid.
    boolean cancelOnStop = false;

    /**
     * 成功的回调
     *
     * @param callback,回调的callback对象
     * @param data,返回的结果对象
     * @param isCache,是否为缓存结果
     */
    protected void successWrapper(
            final ResponseCallback<T> callback,
            final T data, final boolean isCache) {
        if (callback == null) {
            return;
        }
        // Set before delivery, even if the posted delivery is later dropped, so a later
        // cachedWrapper call can no longer deliver stale cache data.
        callback.successCalled = true;
        if (onMainThread) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCanceled()) {
                        return;
                    }
                    // An owner that is not an OperableUI counts as invalid here, so with
                    // cancelOnStop set it never receives the result.
                    if (cancelOnStop && owner != null
                            && (!(owner instanceof OperableUI) || !((OperableUI) owner).isValid())) {
                        return;
                    }
                    callback.onSuccess(data, isCache);
                    cancelRequest();
                }
            });
        } else {
            // The direct path skips the canceled and owner checks and always delivers.
            callback.onSuccess(data, isCache);
            cancelRequest();
        }
    }

    /**
     * 失败的回调
     *
     * @param callback,回调的callback对象
     * @param throwable,错误的异常
     */
    protected void failureWrapper(final ResponseCallback<T> callback,
                                  Throwable throwable) {
        if (callback == null) {
            return;
        }
        // Matching is case-insensitive. For example, "java.net.ConnectException: Failed to connect
        // to host" contains "failed to connect" and becomes a NoConnectionException. A null
        // throwable is passed through unchanged.
        if(throwable != null){
            String errStr = throwable.toString();
            if (!TextUtils.isEmpty(errStr)) {
                errStr = errStr.toLowerCase();
            }
            if (errStr.contains("java.lang.illegalstateexception")) {
                throwable = new Throwable("数据异常");
            } else if (errStr.contains("java.security")) {
                throwable = new Throwable("证书异常");
                // This check sits inside the java.security branch, so the time hint replaces the
                // generic certificate message only for that error.
                if(errStr.contains("chain valid failed")){
                    throwable = new Throwable("证书异常，请检查手机系统时间是否正确");
                }
            } else if (errStr.contains("failed to connect") ||
              errStr.contains("unable to resolve") ||
                errStr.contains("getaddrinfo failed")
            ) {
                throwable = new NoConnectionException("网络开小差了～");
            }
        }
        // A final copy lets the posted Runnable capture the possibly rewritten throwable.
        final Throwable callbackThrowable = throwable;
        if (onMainThread) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCanceled()) {
                        return;
                    }
                    if (cancelOnStop && owner != null
                            && (!(owner instanceof OperableUI) || !((OperableUI) owner).isValid())) {
                        return;
                    }
                    callback.onFailure(callbackThrowable);
                    cancelRequest();
                }
            });

        } else {
            callback.onFailure(throwable);

            cancelRequest();
        }
    }

    /**
     * 缓存结果的回调
     */
    protected void cachedWrapper(final ResponseCallback<T> callback, final T data) {
        if (callback == null) {
            return;
        }
        // Cached data is ignored once real data has been delivered. No cancelRequest follows,
        // because the network result may still arrive.
        if (callback.successCalled) {
            return;
        }
        if (onMainThread) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCanceled()) {
                        return;
                    }
                    if (cancelOnStop && owner != null
                            && (!(owner instanceof OperableUI) || !((OperableUI) owner).isValid())) {
                        return;
                    }
                    callback.onCached(data);
                }
            });
        } else {
            // Unlike the other wrappers, the cached path applies the canceled and owner checks on
            // both threads.
            if (isCanceled()) {
                return;
            }
            if (cancelOnStop && owner != null
                    && (!(owner instanceof OperableUI) || !((OperableUI) owner).isValid())) {
                return;
            }
            callback.onCached(data);
        }

    }

    protected void saveCacheWrapper(ILocalCache<T> localCallCache,
                                   String jsonData, String cachedTag, String cachedKey) {
        if (localCallCache == null) {
            return;
        }
        localCallCache.cache(jsonData, cachedTag, cachedKey);
    }

    /**
     * http 错误码回调
     */
    protected void handleHttpError(Response response,
                                   ResponseCallback<T> callback,
                                   SparseArray<IHttpCodeHandler> localHttpCodeHandler) throws IOException {

        String jsonData = null;
        try {
            // A RuntimeException while reading the body is logged and treated as an empty body; an
            // IOException propagates to the caller.
            jsonData = response.body() != null ? response.body().string() : null;
        } catch (RuntimeException re) {
            Logs.e("BaseRequest", "error", re);
        }

        if (jsonData == null) {
            jsonData = "";
        }

        // Local handlers take precedence over the global registry whenever the local map is
        // non-empty. For example, with a local map holding only 401, a 500 response finds no
        // handler, skips the registry and fails with "http error,code is: 500". A handler that
        // returns false suppresses the failure callback.
        boolean failure = true;
        if (localHttpCodeHandler != null && localHttpCodeHandler.size() > 0) {
            IHttpCodeHandler handler = localHttpCodeHandler.get(response.code());
            if (handler != null) {
                failure = handler.handleHttpCode(response.code(), jsonData, response.headers().toMultimap());
            }
        } else if (HttpCodeRegistry.HTTP_CODE_HANDLER.size() > 0) {
            IHttpCodeHandler handler = HttpCodeRegistry.HTTP_CODE_HANDLER.get(response.code());
            if (handler != null) {
                failure = handler.handleHttpCode(response.code(), jsonData, response.headers().toMultimap());
            }
        } else if (response.isSuccessful()) {
            successWrapper(callback, null, false);
            return;
        }

        if (failure) {
            failureWrapper(callback, new Throwable("http error," +
                    "code is: " + response.code()));
        }

        // The global bad-request hook runs on every path that reaches this line, including codes a
        // handler has already dealt with.
        IBadRequestHandler catchHandler = NetWorkConfigServer.getInstance().getHandler();
        if (catchHandler != null) {
            catchHandler.catchBadRequest(new Throwable("网络异常：" + response.toString()));
        }
    }

    /**
     * 异步请求
     */
    protected void asyncOkhttpRequest(Callback callback) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .headers(headers)
                .method(method, okhttpBody);
        Request request = builder.build();
        // The Call is stored before it is queued, so cancelRequest can cancel the request while it
        // is in flight.
        call = OkHttpHelper.getInstance().createCall(request);
        if (cancelable) {
            CancelableList.cancelableList.put(url, this);
        }
        call.enqueue(callback);
    }

    /**
     * 同步请求
     */
    protected Response syncOkhttpRequest() throws IOException {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .headers(headers)
                .method(method, okhttpBody);
        Request request = builder.build();
        Call currentCall = OkHttpHelper.getInstance().createCall(request);
        call = currentCall;
        if (cancelable) {
            CancelableList.cancelableList.put(url, this);
        }
        Response response = currentCall.execute();
        // If cancelRequest ran during execute, the response is closed and an IOException is raised
        // instead of returning it.
        if (currentCall.isCanceled()) {
            response.close();
            throw new IOException("Call has been canceled");
        }
        return response;
    }

    protected T parseResponse(String jsonData, Type type) throws IOException {
        T baseResponse;
        // The Gson adapter is chosen from the runtime Type; the cast to T is unchecked and relies
        // on the type matching T.
        TypeAdapter<T> typeAdapter = (TypeAdapter<T>) JsonUtil.getGson()
                .getAdapter(TypeToken.get(type));
        baseResponse = typeAdapter.fromJson(jsonData);
        return baseResponse;
    }

    /**
     * 监听Activity overstop 事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStopped() {
        Logs.d("base request onStopped");
        // Each lifecycle hook cancels only when lifeCycleFlag names its event; the default is
        // ON_STOP.
        if (lifeCycleFlag == LifeCycleFlag.ON_STOP) {
            cancelRequest();
        }
    }

    /**
     * 监听Activity onPaused 事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPaused() {
        Logs.d("base request onPaused");
        if (lifeCycleFlag == LifeCycleFlag.ON_PAUSE) {
            cancelRequest();
        }

    }

    /**
     * 监听Activity ondestory 事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroyed() {
        Logs.d("base request onDestroyed");
        if (lifeCycleFlag == LifeCycleFlag.ON_DESTROY) {
            cancelRequest();
        }
    }

    protected void cancelOnStop(final LifecycleOwner observer) {
        // Off the main thread, the method reposts itself, so the owner swap happens later and not
        // before this call returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // a lifecycle takes observers on the main thread only
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cancelOnStop(observer);
                }
            });
            return;
        }
        // Detaches from any previous owner first, so the request observes at most one lifecycle. A
        // null observer only detaches and leaves cancelOnStop unchanged.
        if (owner != null && owner.getLifecycle() != null) {
            owner.getLifecycle().removeObserver(this);
        }

        owner = observer;
        if (owner != null && owner.getLifecycle() != null) {
            cancelOnStop = true;
            owner.getLifecycle().addObserver(this);
        }
    }

    protected synchronized void cancelRequest() {
        // Safe to repeat, because after the first call the field is null and isCanceled() returns
        // true.
        if (!isCanceled()) {
            call.cancel();
            call = null;
        }
        if (!TextUtils.isEmpty(cachedTag)) {
            BackgroundExecutor.cancelAll(cachedTag, true);
        }
        if (cancelable) {
            CancelableList.cancelableList.remove(url);
        }
        if (owner != null && owner.getLifecycle() != null) {
            owner.getLifecycle().removeObserver(this);
            owner = null;
        }
    }

    public boolean isExecuted() {
        Call currentCall = call;
        // A request with no Call, whether not started or already canceled, reports as executed.
        return currentCall == null || currentCall.isExecuted();
    }

    public boolean isCanceled() {
        Call currentCall = call;
        return currentCall == null || currentCall.isCanceled();
    }

    public static abstract class ResponseCallback<CALLBACK> {
        protected boolean successCalled;

        abstract public void onSuccess(CALLBACK jsonResult, boolean isCache);

        abstract public void onFailure(Throwable throwable);

        /**
         * By default, cached data is delivered through onSuccess with isCache set to true.
         */
        protected void onCached(CALLBACK jsonResult) {
            onSuccess(jsonResult, true);
        }

        /**
         * Computed once per instance from the subclass's generic superclass.
         */
        protected Type responseType = XUtils.getCallResponseType(getClass().getGenericSuperclass());

        public Type getResponseType() {
            return responseType;
        }

        public boolean getSuccessCalled() {
            return successCalled;
        }
    }
}
