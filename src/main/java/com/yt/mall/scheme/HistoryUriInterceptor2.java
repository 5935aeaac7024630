/*
 * Prepares activity requests, lets the chain resolve them, and falls back to the registry-based
 * SchemeHandlerBackup. The fallback runs when the chain found no page or found only
 * MallSchemeActivity. The interceptor stores the caller's class name in the shared extra map and
 * applies the launch flag from SchemeUtil. It shows the SchemeUnsupported page when the fallback
 * also fails.
 */
package com.yt.mall.scheme;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zalrerio.nav.Interceptor;
import com.zalrerio.nav.Nav;
import com.zalrerio.nav.NavAction;
import com.zalrerio.nav.Request;
import com.zalrerio.nav.Response;
import com.zalrerio.nav.exception.NavException;
import com.yt.statistics.RedpilStatisticsHandler;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class HistoryUriInterceptor2 implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws NavException {
        final Request request = chain.request();
        if (!NavAction.ACTIVITY.equals(request.action())) {
            return chain.process(request);
        }

        Context context = request.context();
        Bundle bundle = request.params();

        final HashMap<String, String> paramMap = (HashMap<String, String>) bundle.getSerializable("url_handler_params");
        HashMap<String, Object> extraMap = (HashMap<String, Object>) bundle.getSerializable("url_handler_extra");
        // The map is created and put back into the bundle so that the target page and later
        // handlers read the same instance with fromActivity set.
        if (extraMap == null) {
            extraMap = new HashMap<>(1);
            bundle.putSerializable("url_handler_extra", extraMap);
        }
        extraMap.put("fromActivity", context.getClass().getSimpleName());

        if (!(context instanceof MallSchemeActivity)) {
            RedpilStatisticsHandler.updateSchemeRecord(extraMap);
        }

        Integer flag = SchemeUtil.getFlag(paramMap);
        if (flag != null) {
            request.addFlag(flag);
        }

        Response response = chain.process(request);
        // A successful lookup is returned as is, unless it resolved to MallSchemeActivity, which
        // falls back like a failure.
        if(response.success() && !MallSchemeActivity.class.equals(response.foundClass())){
            return response;
        }
        boolean jumpSuccess = SchemeHandlerBackup.finalDispatch(context, Uri.parse(request.url()), paramMap, extraMap);
        if (!jumpSuccess) {
            Nav.from(context).to("/SchemeUnsupported");

            HistoryUriInterceptor1.countErrorUri(request.url(), request.context().getClass().getName(), "寻址失败");
        }
        // The fallback path reports failure to the chain even when SchemeHandlerBackup did open a
        // page.
        return Response.failure("");
    }
}
