/*
 * Scheme handler that opens HomeActivityPreview. It forwards the handler result under
 * "url_handler_extra", and the previewTime and floorId query values as "preview_time" and
 * "preview_floor_id". Launch flags come from SchemeUtil, dispatch goes through Dispatcher, and the
 * transition animation is then suppressed. It always returns false.
 */
package com.yt.mall.home.scheme;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.home.HomeActivityPreview;
import com.yt.mall.home.R;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;

import java.util.HashMap;
import java.util.Map;

public class HomePreviewSchemeImpl extends IMallSchemeService {

    /**
     * Shared instance registered for "/HomePreview".
     */
    public static final IMallSchemeService INSTANCE = new HomePreviewSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> queryParams, HashMap<String, Object> result) {
        Bundle extras = new Bundle();
        extras.putSerializable("url_handler_extra", result);

        // With no query map, neither preview key is added. A missing query key still adds the key
        // with a null value.
        if (null != queryParams) {
            String previewTime = queryParams.get("previewTime");
            String floorId = queryParams.get("floorId");
            extras.putString("preview_time", previewTime);
            extras.putString("preview_floor_id", floorId);
        }

        Dispatcher.instance.dispatch(activity, HomeActivityPreview.class, extras, SchemeUtil.getFlag(queryParams));

        // 取消activity切换转场动画
        if (null != activity) {
            // On API 26 and later an empty animation resource is passed; earlier versions pass 0,
            // which means no animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.overridePendingTransition(R.anim.empty, R.anim.empty);
            } else {
                activity.overridePendingTransition(0, 0);
            }
        }

        return false;
    }
}
