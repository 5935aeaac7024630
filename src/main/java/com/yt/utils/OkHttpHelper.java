/*
 * Keeps one process-wide OkHttpClient behind a lazily created singleton. The client is built once
 * with a cookie jar persisted to shared preferences, a custom DNS resolver, a per-call event
 * listener, timeouts from HttpConfig and optional network interceptors. Cookie operations delegate
 * to the jar, and DNS setup and lookup delegate to the OkHttpDns singleton. AppCoreRuntime.context
 * must be set before the first getInstance call, because the cookie persistor is built inside the
 * constructor.
 */
package com.yt.utils;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.yt.HttpLoggingInterceptor;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.kit_rxhttp.http.dns.OkHttpDns;
import com.yt.kit_rxhttp.http.log.HttpLogEntity;
import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.persistentcookiejar.ClearableCookieJar;
import com.yt.simple_network_lib.persistentcookiejar.PersistentCookieJar;
import com.yt.simple_network_lib.persistentcookiejar.cache.SetCookieCache;
import com.yt.simple_network_lib.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.yt.trace.HttpEventListener;
import com.yt.trace.HttpTraceInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpHelper {

    public static final String TAG = "OkHttpHelper";
    /**
     * volatile lets getInstance read the field without locking, and createHelper re-checks it
     * under the class lock, so at most one instance is constructed.
     */
    private static volatile OkHttpHelper mInstance;
    private final OkHttpClient okHttpClient;
    private ClearableCookieJar cookieJar;

    public List<HttpLogEntity> httpLogList = new CopyOnWriteArrayList<>(); //里面只有自己关心的网络请求记录
    public List<String> summaryList = Collections.synchronizedList(new ArrayList<String>());

    private OkHttpHelper() {
        okHttpClient = createOkHttpClient();
    }

    public OkHttpClient getOkHttpClient(){
        return okHttpClient;
    }

    public static OkHttpHelper getInstance() {
        if (null == mInstance) {
            mInstance = createHelper();
        }
        return mInstance;
    }

    private static synchronized OkHttpHelper createHelper() {
        if (null == mInstance) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    /**
     * Each call shares this client's connection pool, dispatcher and cookie jar.
     */
    public Call createCall(Request request) {
        return okHttpClient.newCall(request);
    }

    public void clearSession() {
        if (null != cookieJar) {
            cookieJar.clearSession();
        }
    }

    public void clearCookie() {
        if (null != cookieJar) {
            cookieJar.clear();
        }
    }

    public List<Cookie> loadCookiesByUrl(String url) {
        if (cookieJar != null && !TextUtils.isEmpty(url)) {
            return cookieJar.loadForRequest(HttpUrl.parse(url));
        }
        // An empty or null URL yields a new empty list, whereas getAllCookies returns null when
        // there is no jar.
        return new ArrayList<>();
    }

    public List<Cookie> getAllCookies() {
        return null != cookieJar ? cookieJar.getAllCookies() : null;
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequest() {
        okHttpClient.dispatcher().cancelAll();
    }

    /**
     * 创建 okHttpClient 对象
     */
    private OkHttpClient createOkHttpClient() {
        // 构建 cookies 缓存
        cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(AppCoreRuntime.context));

        // Timeouts are read from HttpConfig only here, so because the client is built once, later
        // HttpConfig changes do not reach it. A new HttpEventListener is created for each call, so
        // listener state is not shared across calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(cookieJar) // 构建cookies
                .dns(OkHttpDns.getInstance()) // 使用自定义 DNS 类
                .eventListenerFactory(new EventListener.Factory() {
                    @Override
                    public EventListener create(Call call) {
                        return new HttpEventListener();
                    }
                })
                .connectTimeout(HttpConfig.getTimeOut(), TimeUnit.SECONDS)
                .readTimeout(HttpConfig.getTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.getTimeOut(), TimeUnit.SECONDS);

        // 调试时网络日志拦截(stetho)
        if (HttpConfig.isDebug()) {
            // Network interceptors run in the order they are added: Stetho first, then tracing,
            // then logging.
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        if (HttpConfig.isHttpTraceEnable()) {
            // 网络请求追踪
            builder.addNetworkInterceptor(new HttpTraceInterceptor());
        }

        // 日志拦截器
        if (SPUtil.getBoolenFromKey("httpLog", true)) {
            // Enabled by the httpLog preference, which defaults to true. Messages passed to this
            // logger are discarded, so the BODY level produces no visible output.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    //nothing
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(logging);
        }

        // After the build, both dispatcher limits are set to four times the processor count. With
        // 8 cores that is 32 concurrent requests overall and 32 to a single host, so one host can
        // take the whole limit.
        OkHttpClient client = builder.build();
        // 设置并发请求数
        client.dispatcher().setMaxRequests(Runtime.getRuntime().availableProcessors() * 4);
        client.dispatcher().setMaxRequestsPerHost(Runtime.getRuntime().availableProcessors() * 4);

        return client;
    }


    /**
     * 初始化dns配置
     */
    public void initHttpDNS(Context application,ArrayList<String> ipHostArray) {
        // Configures the same OkHttpDns instance that was passed to the builder's dns() when the
        // client was built.
        OkHttpDns.getInstance().init(application,ipHostArray);
    }

    /**
     * dns解析
     */
    public String getIpByHost(String host){
        return OkHttpDns.getInstance().getIpByHost(host);
    }
}
