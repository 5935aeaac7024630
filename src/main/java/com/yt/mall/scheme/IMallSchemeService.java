/*
 * A base for handlers that each open one page for a registered path. As a SimpleInterceptor, it
 * turns an activity request into a string parameter map and an object extra map, then calls the
 * subclass's startActivityAndNeedWating. SchemeHandlerBackup looks a handler up in MallSchemeMap
 * and calls startActivity on it directly.
 */
package com.yt.mall.scheme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrerio.nav.NavAction;
import com.zalrerio.nav.Request;
import com.zalrerio.nav.Response;
import com.zalrerio.nav.SimpleInterceptor;
import com.zalrerio.nav.exception.NavException;
import com.yt.util.ArrayUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Deprecated
public abstract class IMallSchemeService extends SimpleInterceptor {

    public static final String PARAM_FROM_ACTIVITY = "fromActivity";
    public static final String PARM_ITEMID = "itemId";

    @Override
    protected boolean onInterceptBefore(Request request) throws NavException {
        // Only activity requests from an Activity context are handled. Otherwise false is returned
        // and nothing is opened.
        if (request.action() != NavAction.ACTIVITY) {
            return false;
        }

        Context context = request.context();
        if (!(context instanceof Activity)) {
            return false;
        }

        final Bundle bundle = request.params();
        final Set<String> keys = bundle.keySet();

        Map<String, String> paramsMap = new HashMap<>();

        HashMap<String, Object> extra
                = (HashMap<String, Object>) bundle.getSerializable("url_handler_extra");

        final Map<String, String> finalMap = (Map<String, String>) bundle.getSerializable("url_handler_params");

        if (!ArrayUtils.isEmpty(keys)) {
            for (String key : keys) {
                if (TextUtils.equals(key, "url_handler_extra")
                        || TextUtils.equals(key, "url_handler_params")
                ) {
                    continue;
                }
                // Each plain bundle value is turned into text, so a null value becomes "null". The
                // two internal map keys are skipped.
                paramsMap.put(key, String.valueOf(bundle.get(key)));
            }
        }

        // A non-empty url_handler_params map replaces the bundle-derived map entirely; the bundle
        // keys are not merged in.
        if(!(finalMap == null || finalMap.isEmpty()))paramsMap=finalMap;
        HashMap<String, Object> localMap = extra;
        if (localMap == null) {
            localMap = new HashMap<>();
        }

        startActivity((Activity) context, paramsMap, localMap);
        // Returns true whenever the subclass was called, ignoring the subclass's result.
        return true;
    }

    @Override
    protected boolean onInterceptAfter(Request request, Response response) throws NavException {
        return super.onInterceptAfter(request, response);
    }

    boolean startActivity(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {

        // Ensures subclasses never receive a null extra map, whichever caller reached here.
        if (null == localParamMap) {
            localParamMap = new HashMap<String, Object>(1);
        }

        return startActivityAndNeedWating(activity, paramsMap, localParamMap);
    }

    /**
     * 通过实现该方法来跳转到页面， 需要返回 false
     */
    protected abstract boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap);
}
