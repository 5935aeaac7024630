/*
 * Scheme handler that opens HomeActivity with only the handler result under "url_handler_extra"
 * and flags from SchemeUtil. It reads no need_refresh flag, leaves the transition animation alone,
 * and always returns false.
 */
package com.yt.mall.home.scheme;

import android.app.Activity;
import android.os.Bundle;

import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.home.HomeActivity;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;

import java.util.HashMap;
import java.util.Map;

public class IndexMainServiceImpl extends IMallSchemeService {

    /**
     * Shared instance registered for both "/IndexMain" and "/Main".
     */
    public static final IMallSchemeService INSTANCE = new IndexMainServiceImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> queryParams, HashMap<String, Object> result) {
        Bundle extras = new Bundle();
        extras.putSerializable("url_handler_extra", result);
        Dispatcher.instance.dispatch(activity, HomeActivity.class, extras, SchemeUtil.getFlag(queryParams));
        return false;
    }
}
