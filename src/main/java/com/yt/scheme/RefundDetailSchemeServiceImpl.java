/*
 * Handles two links with one service. onInterceptBefore records the link's path, and
 * startActivityAndNeedWating reads it to choose where to go. /refundRefresh goes to the ShopOrder
 * page with state=2; any other path opens the refund detail web URL. The intercept step must run
 * before the start step, or path is stale or null.
 */
package com.yt.scheme;

import android.app.Activity;
import android.net.Uri;

import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.webview.WebUrlMaker;
import com.zalrerio.nav.Nav;
import com.zalrerio.nav.Request;
import com.zalrerio.nav.exception.NavException;

import java.util.HashMap;
import java.util.Map;

/**
 * /RefundDetail?refundNum=…&goodsIndex=…&itemLineId=…: opens the refund detail page.
 * /refundRefresh: brings the after-sale order list back to the front; its new intent reloads the list.
 */
public class RefundDetailSchemeServiceImpl extends IMallSchemeService {
    /**
     * Set in onInterceptBefore and read in startActivityAndNeedWating, so it carries the path of
     * the latest intercepted link.
     */
    private String path;

    @Override
    protected boolean onInterceptBefore(Request request) throws NavException {
        path = Uri.parse(request.url()).getPath();
        return super.onInterceptBefore(request);
    }

    @Override
    protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        if (path != null && path.endsWith("/refundRefresh")) {
            Nav.from(activity).to("hipacapp://mall/ShopOrder?state=2");
            return false;
        }
        int goodsIndex = 0;
        try {
            // A missing or non-numeric goodsIndex throws NumberFormatException, so 0 is kept. For
            // example, "abc" gives 0.
            goodsIndex = Integer.parseInt(paramsMap.get("goodsIndex"));
        } catch (NumberFormatException e) {
            // no index: the first goods
        }
        Nav.from(activity).to(WebUrlMaker.INSTANCE.getRefundDetailUrl(paramsMap.get("refundNum"), goodsIndex, paramsMap.get("itemLineId")));
        return false;
    }
}
