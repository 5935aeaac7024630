/*
 * Adapts the Sonic SDK runtime to the host app. Error-level logs go to Logs.e and all other levels
 * to Logs.d. URLs under the current environment's H5 URL count as Sonic URLs, and responses are
 * wrapped in an X5 WebResourceResponse. Network checks use the app context, and delayed tasks run
 * on BackgroundExecutor. Cookies are not handled here: getCookie returns null and setCookie
 * returns false. getHostDirectAddress turns a host into an ip:port string through OkHttpHelper
 * when HTTP DNS is enabled, and the user agent given at construction is returned as is.
 */
package cn.zalrerio.vm.webview.sonic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.zalrerio.vm.webview.HvmWebViewUtil;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;
import com.yt.env.EnvHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.util.BackgroundExecutor;
import com.yt.util.Logs;
import com.yt.util.NetworkUtil;
import com.yt.utils.OkHttpHelper;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HostSonicRuntime extends SonicRuntime {

    private final String userAgent;

    public HostSonicRuntime(Context context, String userAgent) {
        super(context);
        this.userAgent = userAgent;
    }


        @Override
        public void log ( String tag, int level, String message){
            // Only Log.ERROR goes to Logs.e; WARN, INFO and every other level fall through to
            // Logs.d.
            if (Log.ERROR == level) {
                Logs.e(tag, message);
            } else {
                Logs.d(tag, message);
            }
        }

        @Override
        public String getCookie (String url){
            Logs.e("SonicWebView", "getCookie");
            return null;
        }

        @Override
        public boolean setCookie (String url, List < String > cookies) {
            Logs.e("SonicWebView", "setCookie");
            return false;
        }

        @Override
        public String getUserAgent () {
            Logs.e("SonicWebView", "getUserAgent");
            return userAgent;
        }

        @Override
        public boolean isSonicUrl (String url){

            Logs.e("SonicWebView", "isSonicUrl");
            // This is a plain prefix test against the environment's H5 URL string. A null url
            // throws NullPointerException here.
            return url.startsWith(EnvHelper.getInstance()
                                           .getEnvUtil()
                                           .getH5Url());
        }

        @Override
        public Object createWebResourceResponse (String mimeType, String encoding, InputStream data, Map < String, String > headers){
            Logs.e("SonicWebView", "createWebResourceResponse");
            // The status is always 200 with the reason "success", whatever the data is; headers
            // and stream are passed through unchanged.
            return new WebResourceResponse(mimeType, encoding, 200, "success", headers, data);
        }

        @Override
        public boolean isNetworkValid () {
            Logs.e("SonicWebView", "isNetworkValid");
            return NetworkUtil.isNetworkConnected(AppCoreRuntime.context);
        }

        @Override
        public void showToast (CharSequence text,int duration){
            Logs.d("SonicWebView", "WebView show toast: " + text + ", duration: " + duration);
        }

        @Override
        public void postTaskToThread (Runnable task,long delayMillis){
            Logs.e("SonicWebView", "postTaskToThread");
            // delayMillis is narrowed to int because BackgroundExecutor.execute takes the delay as
            // an int.
            BackgroundExecutor.execute(task, (int) delayMillis);
        }

        @Override
        public void notifyError (SonicSessionClient client, String url,int errorCode){
            Logs.e("SonicWebView", "error code :" + errorCode + " , error url: " + url);
        }

        /**
         * 获取域名的直连地址，返回格式为 ip:port
         *
         * @param url 请求的URL地址
         *
         * @return ip:port, 失败返回null
         */
        @Override
        public String getHostDirectAddress (String url){
            String enableHttpDnsStr;
            // With no config listener registered, HTTP DNS counts as enabled.
            if (HvmWebViewUtil.mHvmWebConfigSettingListener == null) {
                enableHttpDnsStr = "true";
            } else {
                enableHttpDnsStr = HvmWebViewUtil.mHvmWebConfigSettingListener.getEnableHttpDns();
            }
            // A null or empty setting also means enabled. Otherwise only "true" in any letter case
            // enables it, so "false" or "yes" both make the method return null.
            boolean enableHttpDns =
                    Boolean.parseBoolean(TextUtils.isEmpty(enableHttpDnsStr) ? "true" : enableHttpDnsStr);
            if (!enableHttpDns) {
                return null;
            }
            Logs.e("SonicWebView", "getHostDirectAddress");
            String directAddress = null;
            Uri tempUri = Uri.parse(url);
            String host = tempUri.getHost();
            // If Uri finds no host, as with a relative URL, the lookup is skipped and null is
            // returned.
            String ipConnectIp = null == host ? null : OkHttpHelper.getInstance()
                                                                       .getIpByHost(host);
            if (TextUtils.isEmpty(ipConnectIp)) {
                return null;
            }
            String scheme = tempUri.getScheme();
            // Only http and https give an address; for https the result is the looked-up ip
            // followed by ":443". Any other scheme leaves directAddress null, which is then logged
            // and returned.
            if ("http".equals(scheme)) {
                //连接http默认80
                directAddress = ipConnectIp + ":80";
            } else if ("https".equals(scheme)) {
                directAddress = ipConnectIp + ":443";
            }
            Logs.d("SonicWebView", directAddress);
            return directAddress;
        }

        @Override
        public String getCurrentUserAccount () {
            // The same fixed account string is returned for every session.
            return "zalrerio";
        }


}
