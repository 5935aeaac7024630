/*
 * A navigation interceptor that logs every activity request as an APM event and rewrites its URL
 * before passing it down the chain. Non-activity actions and URLs without a scheme pass through
 * unchanged. App-scheme URLs with a listed host are rewritten under the "mall" host. Web URLs
 * become an openwebview request carrying the encoded URL and are also reported as a caught
 * exception. Other schemes with host "order" go to the mall order page, and anything else goes to
 * the SchemeUnsupported page and is reported through countErrorUri, which HistoryUriInterceptor2
 * also calls.
 */
package com.yt.mall.scheme;

import android.net.Uri;
import android.text.TextUtils;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.nav.Interceptor;
import com.zalrerio.nav.NavAction;
import com.zalrerio.nav.Request;
import com.zalrerio.nav.Response;
import com.zalrerio.nav.exception.NavException;
import com.zalrerio.trace.apm.ApmEvent;

import java.net.URLEncoder;
import java.util.Set;

public class HistoryUriInterceptor1 implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws NavException {
        Request request = chain.request();
        if (!NavAction.ACTIVITY.equals(request.action())) {
            return chain.process(request);
        }

        String rawUrl = request.url();
        Uri url = Uri.parse(rawUrl);

        // This runs before any redirect, so the event records the URL as the caller sent it.
        countUri(request);

        final String scheme = url.getScheme();
        final String host = url.getHost();
        if (TextUtils.isEmpty(scheme)) {
            return chain.process(request);

        } else if ("hipacapp".equalsIgnoreCase(scheme)) {
            final String mPath = "login,ChangePrice,Detail,webView,IndexMain,PhotosVerifyList,h5IsLogin,Pay,orderRefresh," +
                    "OrderList,navigatorBack,ShopCart,RefundDetail,GoodsList,BigDealDetail,BigDealList,shopCartCount,h5Go,shopCartCount," +
                    "share,OperationAddressList,refundRefresh,app,MaterialListwdGoodsList,wdDetail,applyAppShop,certificationList";
            // This is a substring test on one comma-separated string, not a match per name.
            // "order" passes because it occurs inside "orderRefresh", and so does any fragment of
            // a listed name. Hosts that are not found are left unchanged.
            if (mPath.contains(host)) {
                if ("order".equals(host)) {
                    // The order URL keeps its query and appends its whole path as commenttype. For
                    // example, path "/all" with query "a=1" gives mall/order?a=1&commenttype=/all.
                    request.redirect("hipacapp://mall/order?" + (TextUtils.isEmpty(url.getQuery()) ? "" : url.getQuery() + "&") + "commenttype=" + url.getPath());
                } else {
                    // Example: host "Pay" with query "x=1" becomes mall/Pay?x=1, and the original
                    // path is dropped.
                    request.redirect("hipacapp://mall/" + host + (TextUtils.isEmpty(url.getQuery()) ? "" : "?" + url.getQuery()));
                }
            }

        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // The full web URL is encoded so that its own query survives inside the single url
            // parameter.
            request.redirect("hipacapp://mall/openwebview?url=" + URLEncoder.encode(url.toString()));
            HiCrashReport.postCatchedException(new Throwable("外链：" + url.toString()));

        } else if ("order".equalsIgnoreCase(host)) {
            String targetUrl = "?" + (TextUtils.isEmpty(url.getQuery()) ? "" : url.getQuery());
            if (!TextUtils.isEmpty(url.getQuery())) {
                targetUrl += "&";
            }
            targetUrl += "commenttype=" + url.getLastPathSegment();
            // 外部订单
            request.redirect("hipacapp://mall/" + host + targetUrl);
        } else {
            request.redirect("hipacapp://mall/SchemeUnsupported");
            countErrorUri(rawUrl, request.context().getClass().getName(), "外链");
        }
        // Every branch, rewritten or not, still continues down the chain.
        return chain.process(request);
    }

    /**
     * 统计调用router的数据
     */
    private void countUri(Request request) {
        // Builds a JSON event holding the caller's class, the URL, its path ("解析失败" when the path
        // is empty) and the request's parameter names, leaving out the two internal map keys. The
        // keys array is added only when the bundle has keys. Any Exception is printed and
        // swallowed, so a logging failure does not reach intercept.
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("tag", "router");
            jsonObject.addProperty("current", request.context().getClass().getName());
            jsonObject.addProperty("url", request.url());
            String path = Uri.parse(request.url()).getPath();
            if (TextUtils.isEmpty(path)) {
                path = "解析失败";
            }
            jsonObject.addProperty("path", path);
            final Set<String> keys = request.params().keySet();
            if (!keys.isEmpty()) {
                JsonArray array = new JsonArray();
                for (String key : keys) {
                    if (TextUtils.equals(key, "url_handler_extra")
                            || TextUtils.equals(key, "url_handler_params")) {
                        continue;
                    }
                    array.add(key);
                }
                jsonObject.add("keys", array);
            }
            TraceService.apmEvent(new ApmEvent("1004", String.valueOf(System.currentTimeMillis()), jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计调route的异常
     *
     * @param url 原始链接
     * @param cls 发起者的类名
     * @param msg 异常信息
     */
    static void countErrorUri(String url, String cls, String msg) {
        // Reports a failed or unsupported route as its own APM event. As in countUri, any
        // Exception is printed and swallowed.
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("tag", "router");
            jsonObject.addProperty("url", url);
            jsonObject.addProperty("clz", cls);
            jsonObject.addProperty("msg", msg);
            TraceService.apmEvent(new ApmEvent("1006", String.valueOf(System.currentTimeMillis()), jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
