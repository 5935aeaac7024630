/*
 * Opens the brand card screen for a scheme request. It packs the URL handler extras and an
 * optional cardStatus into a Bundle, adds clear-top and single-top flags when pageSingle is
 * "true", and dispatches to MyBrandCardActivity.
 */
package com.yt.mall.my.brandcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.scheme.IMallSchemeService;

import java.util.HashMap;
import java.util.Map;

public class BrandCardSchemeImpl extends IMallSchemeService {
    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> nativeStartParams, HashMap<String, Object> urlHandlerExtra) {
        Bundle argus = new Bundle();
        argus.putSerializable("url_handler_extra", urlHandlerExtra);
        if (nativeStartParams != null && nativeStartParams.get("cardStatus") != null) {
            argus.putString("cardStatus", nativeStartParams.get("cardStatus"));
        }
        Integer flags = null;
        // Only the exact string "true" turns on the flags; otherwise flags stays null and the
        // dispatcher gets no flag value.
        if (nativeStartParams != null && "true".equals(nativeStartParams.get("pageSingle"))) {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        }
        Dispatcher.instance.dispatch(activity, MyBrandCardActivity.class, argus, flags);
        return false;
    }
}
