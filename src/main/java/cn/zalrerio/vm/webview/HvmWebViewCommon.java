/*
 * Static helpers with no state of their own. interceptResource tries an offline package first and
 * then the page's Sonic session, which it reads from a holder on every call. The statistics helper
 * reports its errors to the crash report instead of throwing them. dataBoardScript builds the
 * script that answers the page's data-board query, saveRedpilData passes page data on and reports
 * exposure, and pageOf strips a url's query.
 */
package cn.zalrerio.vm.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.vm.webview.sonic.ObjectReference;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.sonic.sdk.SonicSession;
import com.valtanix.h5_offline_engine.H5OfflineEngine;
import com.yt.kit.webview.YtWebView;
import com.yt.statistics.RedpilDataTransfer;
import com.yt.statistics.YtStatService;
import com.zalrerio.heatmap.AbstractHeatMapManager;

import java.util.Map;

/**
 * What the web view activity and the web view fragment do alike.
 */
final class HvmWebViewCommon {

    /**
     * Not instantiable: every member is static.
     */
    private HvmWebViewCommon() {
    }

    /** An offline-package file first, then the page's Sonic session; null lets the web view fetch it. */
    static WebResourceResponse interceptResource(Context context, ObjectReference<SonicSession> sonicSessionR, String url) {
        // A null or empty url returns before Uri.parse runs.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        WebResourceResponse offline = H5OfflineEngine.interceptResource(Uri.parse(url), context);
        if (offline != null) {
            return offline;
        }
        // The holder is read on each call, so a session set after the page started is still used.
        SonicSession session = sonicSessionR.get();
        if (session != null && session.getSessionClient() != null) {
            // A null from requestResource passes straight through, and the web view then loads the
            // resource itself.
            return (WebResourceResponse) session.getSessionClient().requestResource(url);
        }
        return null;
    }

    static void statisticEvent(Context context, String eventId, String label) {
        // Any exception from the statistics service goes to the crash report and is not rethrown,
        // so a failed event doesn't break the caller.
        try {
            // An empty eventId sends nothing. An empty label sends the event without a label.
            if (!TextUtils.isEmpty(eventId)) {
                if (!TextUtils.isEmpty(label)) {
                    YtStatService.onEvent(context, eventId, label);
                } else {
                    YtStatService.onEvent(context, eventId);
                }
            }
        } catch (Exception e) {
            HiCrashReport.postCatchedException(e);
        }
    }

    /** Tells the page whether the data board is on (the heat-map trace type). */
    static String dataBoardScript(String jsCallbackFunName) {
        // The trace type becomes text. For example, type 1 gives
        // window.dataBoardSwitchCallback('1') when there is no callback name, and cb('1'); when
        // the name is cb.
        String result = String.valueOf(AbstractHeatMapManager.getTraceType());
        return TextUtils.isEmpty(jsCallbackFunName) ? "window.dataBoardSwitchCallback('" + result + "')"
                : String.format("%s('%s');", jsCallbackFunName, result);
    }

    @SuppressWarnings("unchecked")
    static void saveRedpilData(int pageKey, Map<String, ?> data, YtWebView webView) {
        // The unchecked cast changes only the static type: the same map is passed on.
        RedpilDataTransfer.receivedPageData(pageKey, (Map<String, Object>) data, "");
        // Exposure is reported only when isPageStartIng is false. Nothing is reported when there
        // is no web view.
        if (webView != null && !webView.isPageStartIng()) {
            RedpilDataTransfer.reportH5PageExposed(pageKey);
        }
    }

    /** The page address without its query, for statistics. */
    static String pageOf(String url) {
        try {
            // clearQuery drops only the query, so the scheme, host, path and any fragment after #
            // stay.
            return Uri.parse(url).buildUpon().clearQuery().toString();
        } catch (Exception e) {
            // Any parse or rebuild exception gives an empty string instead of failing the
            // statistics call.
            return "";
        }
    }
}
