/*
 * A lazily created singleton that holds the bad-request handler and applies an OkhttpConfig at
 * startup. init can start HTTP DNS for the configured domains. It also copies every entry of the
 * hop-code handler map into the static HopCodeRegistry. initForOriginalHttp does only the registry
 * step. OkhttpConfig is a fluent builder; init reads just its DNS and handler-map fields, and the
 * rest are exposed through getters. Each init call replaces the handler and registers its map
 * again.
 */
package com.yt.env;

import android.content.Context;

import com.yt.http.HopCodeRegistry;
import com.yt.http.IBadRequestHandler;
import com.yt.http.IHopCodeHandler;
import com.yt.utils.OkHttpHelper;

import java.util.ArrayList;
import java.util.Map;

@Deprecated
public class NetWorkConfigServer {

    /**
     * Replaced on every init call, including with null from the two-argument init.
     */
    private IBadRequestHandler handler;
    private static NetWorkConfigServer instance;

    private NetWorkConfigServer() {
    }

    /**
     * create is synchronized and checks again for null, so concurrent first calls still leave a
     * single instance.
     */
    public static NetWorkConfigServer getInstance() {
        if (instance == null) {
            create();
        }
        return instance;
    }

    private static synchronized void create() {
        if (instance == null) {
            instance = new NetWorkConfigServer();
        }
    }

    /**
     * Passes a null handler, so getHandler returns null afterwards.
     */
    public void init(Context context, OkhttpConfig okhttpConfig) {
        init(context, okhttpConfig, null);
    }

    /**
     * 网络框架初始化
     *
     * @param iBadRequestHandler 错误请求的处理
     */
    @Deprecated
    public void init(Context context, OkhttpConfig okhttpConfig, IBadRequestHandler iBadRequestHandler) {
        handler = iBadRequestHandler;
        // With a null config, only the handler is set.
        if(okhttpConfig != null){
            // 初始化httpdns
            if (okhttpConfig.isShouldOpenDns() && okhttpConfig.getHttpDnsDomain() != null && okhttpConfig.getHttpDnsDomain().size() > 0) {
                // DNS starts only when it is enabled and the domain list is non-null and
                // non-empty.
                OkHttpHelper.getInstance().initHttpDNS(context,okhttpConfig.getHttpDnsDomain());
            }
            // bad_code 统一处理
            if(okhttpConfig.getHopHandlerMap() != null && okhttpConfig.getHopHandlerMap().size() > 0){
                Map<Integer, IHopCodeHandler> hopHandlerMap = okhttpConfig.getHopHandlerMap();
                for (Map.Entry<Integer, IHopCodeHandler> entry : hopHandlerMap.entrySet()) {
                    // Entries go into the static registry by code. They outlive this object, and
                    // each init call adds its map again.
                    HopCodeRegistry.HOP_CODE_HANDLER.append(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * ORIGIN_HTTP场景下的初始化
     */
    public void initForOriginalHttp(Context context,Map<Integer,IHopCodeHandler> hopHandlerMap,IBadRequestHandler iBadRequestHandler){
        this.handler = iBadRequestHandler;

        // Same registration as in init, but with no DNS setup.
        if(hopHandlerMap != null && hopHandlerMap.size() > 0){
            for (Map.Entry<Integer, IHopCodeHandler> entry : hopHandlerMap.entrySet()) {
                HopCodeRegistry.HOP_CODE_HANDLER.append(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns null until an init call supplies a handler.
     */
    public IBadRequestHandler getHandler() {
        return handler;
    }

    /**
     * Okhttp初始化配置
     */
    public static class OkhttpConfig{
        /**
         * The three timeouts default to 20 in the constructor; their unit is not set here.
         */
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private ArrayList<String> httpDnsDomain; // httpDns 的 域名
        private Map<Integer,IHopCodeHandler> hopHandlerMap; // hopCode相关的信息
        private boolean shouldOpenDns;// 是否开启 httpDns
        /**
         * Defaults to true; the remaining booleans default to false and appSecret to null.
         */
        private boolean cookieJar; // 是否使用CookieJar
        private boolean openNewSign;// 是否开启新的签名方式
        private String appSecret;// 密匙


        public OkhttpConfig() {
            this.connectTimeout = 20;
            this.readTimeout = 20;
            this.writeTimeout = 20;
            this.cookieJar = true;
        }

        /**
         * 设置连接超时
         * @param timeout timeout <=0 使用默认值
         * @return NetWorkConfigServer.OkhttpConfig
         */
        public OkhttpConfig connectTimeOut(int timeout){
            // A non-positive value keeps the current setting: connectTimeOut(0) leaves 20,
            // connectTimeOut(30) sets 30.
            if(timeout>0){
                this.connectTimeout = timeout;
            }
            return this;
        }

        /**
         * 设置读取超时
         * @param timeout timeout <= 0 使用默认的值
         * @return NetWorkConfigServer.OkhttpConfig
         */
        public OkhttpConfig readTimeout(int timeout){
            // Same rule as connectTimeOut: readTimeout(-1) keeps the previous value.
            if(timeout>0){
                this.readTimeout = timeout;
            }

            return this;
        }

        /**
         * 设置写入超时
         * @param timeout timeout <=0 使用默认值
         * @return OkhttpConfig
         */
        public OkhttpConfig writeTimeout(int timeout){
            // Same rule again: only a positive timeout replaces the stored one.
            if(timeout>0){
                this.writeTimeout = timeout;
            }

            return this;
        }

        /**
         * 设置是否需要使用到CookieJar类
         * @param cookie true false
         * @return OkhttpConfig
         */
        public OkhttpConfig cookieJar(boolean cookie) {
            this.cookieJar = cookie;
            return this;
        }

        /**
         * 设置是否需要使用到HttpDNS来进行域名解析
         * @param should true(要使用) false(不要使用)
         * @return OkhttpConfig
         */
        public OkhttpConfig openHttpDns(boolean should){
            this.shouldOpenDns = should;
            return this;
        }

        /**
         * 设置HttpDNS的域名
         * @param dnsDomain httpDns需要解析的域名
         * @return OkhttpConfig
         */
        public OkhttpConfig httpDnsDomain(ArrayList<String> dnsDomain) {
            // The list is stored as given, so changes made to it before init are seen by init.
            this.httpDnsDomain = dnsDomain;
            return this;
        }

        /**
         * 设置hopcode统一处理
         * @param hopHandlerMap hopcode相关处理
         * @return OkhttpConfig
         */
        public OkhttpConfig hopHandlers(Map<Integer, IHopCodeHandler> hopHandlerMap) {
            // The map is stored as given; init copies its entries into the registry only at call
            // time.
            this.hopHandlerMap = hopHandlerMap;
            return this;
        }

        /**
         * 设置是否需要新的签名方式，默认是false
         * @param openNewSign 是否需要新签名
         * @return OkhttpConfig
         */
        public OkhttpConfig openNewSign(boolean openNewSign) {
            this.openNewSign = openNewSign;
            return this;
        }

        /**
         * 设置新签名所需要的密匙
         * @param secret secret
         * @return OkhttpConfig
         */
        public OkhttpConfig appSecret(String secret) {
            this.appSecret = secret;
            return this;
        }

        // getter
        public int getConnectTimeout() {
            return connectTimeout;
        }
        public int getReadTimeout() {
            return readTimeout;
        }
        public int getWriteTimeout() {
            return writeTimeout;
        }
        public boolean isCookieJar() {
            return cookieJar;
        }
        public ArrayList<String> getHttpDnsDomain() {
            return httpDnsDomain;
        }
        public Map<Integer, IHopCodeHandler> getHopHandlerMap() {
            return hopHandlerMap;
        }
        /**
         * init also needs a non-empty domain list before it starts DNS.
         */
        public boolean isShouldOpenDns() {
            return shouldOpenDns;
        }
        public boolean isOpenNewSign() {
            return openNewSign;
        }
        public String getAppSecret() {
            return appSecret;
        }
    }
}
