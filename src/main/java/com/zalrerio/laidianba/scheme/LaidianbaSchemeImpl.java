/*
 * Scheme handler that opens LaiDianBaActivity through the dispatcher. It hands over the extra data
 * and, when present, a URL-encoded link, both inside one Bundle.
 */
package com.zalrerio.laidianba.scheme;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrerio.laidianba.ui.LaiDianBaActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.scheme.IMallSchemeService;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LaidianbaSchemeImpl extends IMallSchemeService {

    public final static IMallSchemeService INSTANCE = new LaidianbaSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity currentActivity, Map<String, String> register, HashMap<String, Object> extraData) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("url_handler_extra", extraData);

        if (register != null) {
            String link = register.get("link");
            if (!TextUtils.isEmpty(link)) {
                // The link is URL-encoded before it is stored under "param", so a value like a?b=1
                // arrives as a%3Fb%3D1.
                link = URLEncoder.encode(link);
                bundle.putString("param", link);
            }
        }
        Dispatcher.instance.dispatch(currentActivity, LaiDianBaActivity.class, bundle);
        // Always returns false, after the dispatch call.
        return false;
    }
}
