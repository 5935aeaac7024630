/*
 * Scheme handler that opens HomeActivity with the handler result under "url_handler_extra". It
 * passes an optional "need_refresh" boolean taken from the query, applies launch flags from
 * SchemeUtil, and then suppresses the transition animation. It always returns false.
 */
package com.yt.mall.home.scheme;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.home.HomeActivity;
import com.yt.mall.home.R;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeSchemeImpl extends IMallSchemeService {

    /**
     * Shared instance registered for "/home".
     */
    public static final IMallSchemeService INSTANCE = new HomeSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> map, HashMap<String, Object> result) {
        Bundle extras = new Bundle();
        extras.putSerializable("url_handler_extra", result);

        if (null != map) {
            String needRefresh = map.get("need_refresh");
            // The extra is added only for a non-empty value. parseBoolean is true only for "true"
            // in any case, so "1" becomes false.
            if (!TextUtils.isEmpty(needRefresh)) {
                extras.putBoolean("need_refresh", Boolean.parseBoolean(needRefresh));
            }
        }

        Dispatcher.instance.dispatch(activity, HomeActivity.class, extras, SchemeUtil.getFlag(map));

        // 取消activity切换转场动画
        if (null != activity) {
            // API 26 and later use the empty animation resource; older versions use 0 for no
            // animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.overridePendingTransition(R.anim.empty, R.anim.empty);
            } else {
                activity.overridePendingTransition(0, 0);
            }
        }

        return false;
    }
}
