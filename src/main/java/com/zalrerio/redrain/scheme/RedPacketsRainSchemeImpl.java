/*
 * Handles the red-packet rain route. When the query carries a non-empty redrainId, it opens
 * RedPacketsStateActivity with that id and the caller's extras in one Bundle. It then cancels the
 * caller's transition animation and always returns false.
 */
package com.zalrerio.redrain.scheme;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrerio.redrain.R;
import com.zalrerio.redrain.RedPacketsStateActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;

import java.util.HashMap;
import java.util.Map;

public class RedPacketsRainSchemeImpl extends IMallSchemeService {

    public static final IMallSchemeService INSTANCE = new RedPacketsRainSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity context, Map<String, String> queryParams, HashMap<String, Object> extras) {
        Bundle extrasBundle = new Bundle();
        // The whole extras map goes in as one Serializable entry under a single key, next to the
        // redrainId added below.
        extrasBundle.putSerializable("url_handler_extra", extras);


        if (queryParams != null) {
            String skuId = queryParams.get("redrainId");
            // Without an id nothing is dispatched, but the transition override below still runs.
            if (!TextUtils.isEmpty(skuId)) {
                extrasBundle.putString("redrainId", skuId);
                Dispatcher.instance.dispatch(context, RedPacketsStateActivity.class, extrasBundle, SchemeUtil.getFlag(queryParams));
            }
        }
        if (context != null) {
            // From API 26 an empty animation resource is passed; older versions pass 0 for no
            // animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.overridePendingTransition(R.anim.empty, R.anim.empty);
            } else {
                context.overridePendingTransition(0, 0);
            }
        }
        return false;
    }
}
