/*
 * Dispatches one page message in a fixed order: first the handler's own handleJsFunctionSelf, then
 * the implementation that Nav.getService finds under func. Implementations supply only the
 * three-argument onJsCall and receive the raw params string and the callback name.
 */
package cn.zalrerio.vm.webview;

import com.yt.kit.webview.JsBean;
import com.yt.kit.webview.YtJsCallbackHandler;
import com.zalrerio.nav.Nav;

/**
 * One JS bridge method, registered as the service "cn.zalrerio.vm.webview.HvmJsBridge-&lt;func&gt;".
 */
public interface HvmJsBridge {

    void onJsCall(YtJsCallbackHandler handler, String paramJson, String callbackJson);

    /**
     * Runs a page message {"func":..,"params":..,"jsCallbackFunName":..}: the host's own handling
     * first, else the bridge registered under func. Each dispatched call leaves one jsStatistics record.
     */
    static void onJsCall(YtJsCallbackHandler handler, String json) {
        // Without a handler or an activity, the message is dropped and no statistics record is
        // made.
        if (handler == null || handler.getActivity() == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        JsBean bean = YtKitWebJsonUtil.jsonToBean(json, JsBean.class);
        if (bean == null || bean.getFunc() == null) {
            // Unparseable JSON or a missing func is recorded with an error.
            handler.jsStatistics(startTime, null, json, new Throwable("jsMethod ERROR: " + json));
            return;
        }
        String func = bean.getFunc();
        String params = bean.getParamsStr();
        String callback = bean.getJsCallbackFunName();
        if (handler.handleJsFunctionSelf(func, params, callback)) {
            handler.jsStatistics(startTime, func, json, null);
            return;
        }
        HvmJsBridge bridge = Nav.getService(HvmJsBridge.class, func);
        if (bridge == null) {
            // Records an error when no bridge is registered under func.
            handler.jsStatistics(startTime, func, json, new Throwable("jsMethod ERROR: 方法 " + func + " 未注册"));
            return;
        }
        // An exception from the bridge is recorded as the error instead of propagating to the
        // caller.
        try {
            bridge.onJsCall(handler, params, callback);
            handler.jsStatistics(startTime, func, json, null);
        } catch (Exception e) {
            handler.jsStatistics(startTime, func, json, e);
        }
    }
}
