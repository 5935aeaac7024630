/*
 * Turns WebView failures (load errors, HTTP error responses and JavaScript console errors) into
 * one JSON payload and hands it to TraceService as an ApmEvent. Each public entry filters its
 * input, then calls report with a type label of Error, HttpError or Console, plus the request
 * method, URL, code and detail. report adds facts about the page the WebView currently shows
 * before sending. Nothing is kept between calls.
 */
package com.yt.kit.webview;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.trace.apm.ApmEvent;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.net.URL;

/**
 * Description: H5异常监控
 */
class H5ErrorReporter {

    /**
     * 上报H5异常
     */
    public static void reportError(int errorCode, String description, YtWebView mWebView) {
        // Load errors without a description are dropped, so this path never sends an empty detail.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        report("Error", mWebView, null, null, errorCode, description);
    }

    /**
     * 上报H5异常
     */
    public static void reportError(WebResourceRequest request,
                                   WebResourceError webResourceError, YtWebView mWebView) {
        // Also skips reporting below API 23, not only on null inputs.
        if (request == null || webResourceError == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Stays empty when the request has no URL; report then leaves out the url property.
        String url = "";
        if (request.getUrl() != null) {
            url = request.getUrl().toString();
        }

        report("Error", mWebView, request.getMethod(), url, webResourceError.getErrorCode(), webResourceError.getDescription());
    }

    /**
     * 上报H5异常
     */
    public static void reportHttpError(WebResourceRequest request,
                                       WebResourceResponse webResourceResponse, YtWebView mWebView) {
        // Below API 21 nothing is reported.
        if (request == null || webResourceResponse == null ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        String url = "";
        if (request.getUrl() != null) {
            url = request.getUrl().toString();
        }

        report("HttpError", mWebView,
                request.getMethod(),
                url,
                webResourceResponse.getStatusCode(),
                webResourceResponse.getReasonPhrase());
    }

    /**
     * 上报 JS Error
     */
    public static void reportConsole(ConsoleMessage consoleMessage, YtWebView mWebView) {
        if (consoleMessage == null) {
            return;
        }
        // Only ERROR-level console messages are reported; every other level returns here.
        if (consoleMessage.messageLevel() != ConsoleMessage.MessageLevel.ERROR) {
            return;
        }
        String message = consoleMessage.message();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Console errors carry no status code, so -1 fills resCode.
        report("Console", mWebView, null, null, -1, message);
    }

    /**
     * @param type       类别，开发者自己随意定义, required
     * @param mWebView   webview for H5, required
     * @param method     GET | POST
     * @param url        异常H5地址
     * @param resCode    异常状态码 (如错误码\HttpStatus code)
     * @param detailInfo 异常详细描述
     */
    private static void report(String type, YtWebView mWebView, String method,
                               String url, int resCode, CharSequence detailInfo) {
        // Without a type nothing is sent.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tag", "H5Error");
        jsonObject.addProperty("type", type);

        // Page fields come from the WebView's original URL; with no WebView or no such URL the
        // event has no page, pageType or pageName.
        if (mWebView != null && !TextUtils.isEmpty(mWebView.getOriginalUrl())) {
            String curUrl = mWebView.getOriginalUrl();
            jsonObject.addProperty("page", curUrl);
            try {
                URL curPageUrl = new URL(curUrl);
                if (!TextUtils.isEmpty(curPageUrl.getHost())) {
                    // pageType is the host minus everything up to its first dot, e.g. m.shop.com
                    // gives shop.com; a host with no dot makes indexOf return -1, so the whole
                    // host is kept.
                    jsonObject.addProperty("pageType", curPageUrl.getHost()
                            .substring(curPageUrl.getHost().indexOf(".") + 1));
                }
                if (!TextUtils.isEmpty(curPageUrl.getQuery())) {
                    jsonObject.addProperty("pageName",
                            curUrl.substring(0, curUrl.indexOf(curPageUrl.getQuery()) - 1));
                } else {
                    jsonObject.addProperty("pageName", curUrl);
                }
            } catch (Exception e) {
                // A malformed URL only loses pageType and pageName; page was added before parsing
                // and the event is still sent.
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(method)) {
            jsonObject.addProperty("method", method);
        }
        if (!TextUtils.isEmpty(url)) {
            jsonObject.addProperty("url", url);
        }
        // resCode is always present, stored as a string.
        jsonObject.addProperty("resCode", String.valueOf(resCode));
        if (!TextUtils.isEmpty(detailInfo)) {
            jsonObject.addProperty("detail", detailInfo.toString());
        }

        // The second argument is the current epoch time in milliseconds, as a string.
        ApmEvent apmEvent = new ApmEvent("1004",
                String.valueOf(System.currentTimeMillis()),
                jsonObject);
        TraceService.apmEvent(apmEvent);
    }
}
