/*
 * Binds an X5 WebView to a Sonic session kept in a caller-owned ObjectReference, and later tears
 * that binding down. bindSonicSession creates a session on first use and attaches a
 * SonicSessionClientImpl. If a session is already stored, it reuses that session's client to load
 * the new URL. destroySonicSession unbinds the WebView and destroys the session. ifCreateInstance
 * creates the global engine that SonicEngine.getInstance in bindSonicSession depends on.
 */
package cn.zalrerio.vm.webview.sonic;

import cn.zalrerio.vm.webview.HvmWebViewUtil;

import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionClient;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.yt.mall.AppCoreRuntime;

import java.util.Map;

public class SonicHelper {

    /**
     * create sonic session, or load the url in the existing one
     */
    public static boolean bindSonicSession(ObjectReference<SonicSession> sonicSessionReference, WebView webView, String url) {
        SonicSession sonicSession= sonicSessionReference.get();
        if (sonicSession == null) {
            SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
            // Headers come per URL from HvmWebViewUtil; when it returns null, no custom headers
            // are set.
            Map<String, String> headers = HvmWebViewUtil.getWebViewRequestHeaders(url);
            if (headers != null) {
                sessionConfigBuilder.setCustomRequestHeaders(headers);
            }
            // The session honours Cache-Control and is not tied to an account. A preloaded session
            // expires after 25 * 1000 = 25000 ms.
            sonicSession = SonicEngine.getInstance()
                    .createSession(url, sessionConfigBuilder.setSupportCacheControl(true)
                            .setIsAccountRelated(false)
                            .setPreloadSessionExpiredTimeMillis(25 * 1000)
                            .build());
            // The session is stored before the null check, so a failed creation leaves null in the
            // reference and the next call tries to create again.
            sonicSessionReference.set(sonicSession);
            boolean sonicSessionClientCreateSuccess;
            SonicSessionClientImpl sonicSessionClient = null;
            if (sonicSession != null) {
                sonicSessionClient = new SonicSessionClientImpl();
                // If bindClient refuses, false is returned and the WebView is never bound, but the
                // session stays in the reference. A later call then takes the reuse branch.
                sonicSessionClientCreateSuccess= sonicSession.bindClient(sonicSessionClient);
            } else {
                sonicSessionClientCreateSuccess= false;
            }
            if (!sonicSessionClientCreateSuccess) {
                return false;
            }else{
                // The WebView is bound before clientReady, because the load methods of this client
                // call straight into its webView.
                sonicSessionClient.bindWebView(webView);
                sonicSessionClient.clientReady();
                return true;
            }
        } else {
            // For an existing session, navigation goes through its bound client with no extra
            // data. The method returns false if no client is bound.
            SonicSessionClient sonicSessionClient = sonicSession.getSessionClient();
            if (sonicSessionClient != null) {
                sonicSessionClient.loadUrl(url,null);
                return true;
            }else{
                return false;
            }
        }
    }

    public static void destroySonicSession(ObjectReference<SonicSession> sonicSessionReference) {
        // A null reference, a null session or a null client each end the call with nothing done.
        if(sonicSessionReference == null){
            return;
        }
        SonicSession sonicSession = sonicSessionReference.get();
        if (sonicSession == null) {
            return;
        }
        SonicSessionClient sonicSessionClient = sonicSession.getSessionClient();
        if(sonicSessionClient == null){
            return;
        }
        // Only a SonicSessionClientImpl is unbound and its session destroyed; with any other
        // client type the session is left alive. The reference is not cleared in either case.
        if(sonicSessionClient instanceof SonicSessionClientImpl){
            SonicSessionClientImpl impl = (SonicSessionClientImpl) sonicSession.getSessionClient();
            impl.unbindWebView();
            sonicSession.destroy();
        }
    }

    /**
     * 全局只需要创建一次
     */
    public static void ifCreateInstance(String userAgent) {
        // A false result means no engine exists yet. The guard lets repeated calls leave the first
        // engine and its user agent in place.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(
                    new HostSonicRuntime(AppCoreRuntime.context, userAgent),
                    new SonicConfig.Builder().build());
        }
    }

    /**
     * Standalone entry point that only stores 1 into a fresh reference through init; it touches no
     * Sonic state.
     */
    public static void main(String[] args) {
        ObjectReference<Integer> integerObjectReference = new ObjectReference<>();

        init(integerObjectReference);
    }

    private static void init(ObjectReference<Integer> integerObjectReference) {
        integerObjectReference.set(1);
    }

}
