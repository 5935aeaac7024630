/*
 * Holds process-wide HTTP settings in static state: custom OkHttp interceptors, API error handlers
 * and a single error handler, while passing identity values to HopParams and the memory cache
 * limit to HttpMemCache. A Builder collects settings, and one of its two terminal methods copies
 * them into that static state. buildForRxHttp applies only the cache limit, interceptors and error
 * handlers; build also writes base URL, timeout and debug flag into HttpConfig, initializes DNS
 * and sets device id, sid, token and app key. HttpRetrofit reads the interceptor list once, when
 * its singleton is first created, so a builder has to run before that first access.
 */
package com.yt.kit_rxhttp.http;

import com.yt.http.HopParams;
import com.yt.kit_rxhttp.http.cache.HttpCacheMgr;
import com.yt.kit_rxhttp.http.cache.HttpMemCache;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.kit_rxhttp.http.dns.OkHttpDns;
import com.yt.kit_rxhttp.http.req.HttpErrorHandler;
import com.yt.kit_rxhttp.http.res.HttpApiErrorHandler;
import com.yt.mall.AppCoreRuntime;

import java.util.ArrayList;

import okhttp3.Interceptor;

/**
 * 全局http配置，通过 {@link Builder} 初始化
 */
@Deprecated
public class Http {

    /**
     * getCustomerInterceptors returns this same list object, so anything a caller adds or removes
     * changes the shared set.
     */
    private static final ArrayList<Interceptor> mCustomerInterceptors = new ArrayList<>();
    private static final ArrayList<HttpApiErrorHandler> mHttpApiErrorHandlers = new ArrayList<>();
    /**
     * Public and mutable; every builder run overwrites it, with null when no handler was added.
     */
    public static HttpErrorHandler mHttpErrorHandler;

    public static boolean isDebug() {
        return HttpConfig.sDebug;
    }

    public static ArrayList<Interceptor> getCustomerInterceptors() {
        return mCustomerInterceptors;
    }

    public static void setDeviceId(String deviceId) {
        HopParams.setDeviceId(deviceId);
    }


    public static void setSid(String sid) {
        HopParams.setSid(sid);
    }

    public static void setToken(String token) {
        HopParams.setToken(token);
    }

    public static void setAppKey(String appKey) {
        HopParams.appKey = appKey;
    }

    /**
     * Logs the user out by writing empty strings, not null, to HopParams.
     */
    public static void clearUserInfo() {
        Http.setSid("");
        Http.setToken("");
    }


    public static ArrayList<HttpApiErrorHandler> getApiErrorHandlers() {
        return mHttpApiErrorHandlers;
    }

    /**
     * Private, so only the builders change the memory cache limit.
     */
    private static void setMemCacheNum(int num) {
        HttpMemCache.setMemMaxCacheNum(num);
    }

    public static void setHttpErrorHandler(HttpErrorHandler httpErrorHandler) {
        Http.mHttpErrorHandler = httpErrorHandler;
    }

    public static class Builder {

        private HttpErrorHandler httpErrorHandler;
        private String baseUrl = "";
        private boolean debug = false;
        /**
         * Copied unchanged into HttpConfig.sTimeOut by build; buildForRxHttp ignores it.
         */
        private int timeout = 30;
        private String secretKey = "";
        private ArrayList<String> hostList = new ArrayList<>();
        private ArrayList<Interceptor> interceptors = new ArrayList<>();
        private int memCacheNum = 5;
        private String deviceId = "";
        private String sid = "";
        private String token = "";
        private String appKey = "";
        private ArrayList<HttpApiErrorHandler> httpApiErrorHandlers = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        /**
         * Keeps the caller's list by reference; build replaces null with an empty list.
         */
        public Builder dnsHostList(ArrayList<String> hosts) {
            hostList = hosts;
            return this;
        }

        /**
         * Null interceptors are ignored.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor != null && interceptors != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder memoryCacheNum(int num) {
            this.memCacheNum = num;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Null handlers are ignored; the list is recreated if it was null.
         */
        public Builder addApiErrorHandlers(HttpApiErrorHandler httpApiErrorHandler) {
            if (httpApiErrorHandler == null) {
                return this;
            }
            if (httpApiErrorHandlers == null) {
                httpApiErrorHandlers = new ArrayList<>();
            }
            httpApiErrorHandlers.add(httpApiErrorHandler);
            return this;
        }

        /**
         * Only one error handler is kept, so a later call replaces an earlier one.
         */
        public Builder addErrorHandler(HttpErrorHandler httpErrorHandler) {
            this.httpErrorHandler = httpErrorHandler;
            return this;
        }

        /**
         * Leaves base URL, timeout, debug flag, DNS and identity values as they were.
         */
        public void buildForRxHttp() {
            setMemCacheNum(memCacheNum);
            // An empty builder list keeps any interceptors installed earlier instead of clearing
            // them.
            if (interceptors != null && !interceptors.isEmpty()) {
                mCustomerInterceptors.clear();
                mCustomerInterceptors.addAll(interceptors);
            }
            // Starts the asynchronous database cache trim and returns without waiting for it.
            HttpCacheMgr.checkDbCache();
            if (httpApiErrorHandlers != null && !httpApiErrorHandlers.isEmpty()) {
                mHttpApiErrorHandlers.clear();
                mHttpApiErrorHandlers.addAll(httpApiErrorHandlers);
            }
            // Unlike the lists, the handler is always overwritten, so null replaces an earlier
            // handler.
            setHttpErrorHandler(httpErrorHandler);
        }

        @Deprecated
        public void build() {
            // Writes straight into HttpConfig's static fields, which HttpRetrofit reads for the
            // base URL.
            HttpConfig.sBaseUrl = this.baseUrl;
            HttpConfig.sTimeOut = this.timeout;
            HttpConfig.sDebug = this.debug;

            setMemCacheNum(memCacheNum);
            if (hostList == null) {
                hostList = new ArrayList<>();
            }
            // Uses the application stored in AppCoreRuntime as the context for DNS setup.
            OkHttpDns.getInstance().init(AppCoreRuntime.application, hostList);
            if (interceptors != null && !interceptors.isEmpty()) {
                mCustomerInterceptors.clear();
                mCustomerInterceptors.addAll(interceptors);
            }
            HttpCacheMgr.checkDbCache();
            // Identity values are always written, so any that were not set become empty strings.
            Http.setDeviceId(deviceId);
            Http.setSid(sid);
            Http.setToken(token);
            Http.setAppKey(appKey);
            if (httpApiErrorHandlers != null && !httpApiErrorHandlers.isEmpty()) {
                mHttpApiErrorHandlers.clear();
                mHttpApiErrorHandlers.addAll(httpApiErrorHandlers);
            }
            setHttpErrorHandler(httpErrorHandler);
        }
    }
}
