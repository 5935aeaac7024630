/*
 * Opens a URL, taken from link or else from url, in the web-view container and appends every other
 * parameter as a query parameter. A missing or empty URL returns false and opens nothing.
 */
package com.yt.mall.webview.scheme;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.mall.webview.R;
import com.yt.mall.webview.WebViewContainerActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class YtmsSchemeImpl extends IMallSchemeService {

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> params, HashMap<String, Object> extra) {
        String url = params.remove("link");
        if (TextUtils.isEmpty(url)) {
            url = params.remove("url");
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean hideNavBar = params.containsKey("hideNavBar") && Boolean.parseBoolean(params.remove("hideNavBar"));

        // Keys the decoded URL already carries are not skipped here, so a repeated key ends up in
        // the query twice.
        Uri.Builder builder = Uri.parse(URLDecoder.decode(url)).buildUpon();
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }

        extra.put("hideNavBar", hideNavBar);
        WebViewContainerActivity.startActivity(activity, builder.build().toString(), null, "", SchemeUtil.getFlag(params), extra);

        // Read with get, so unAnimated was appended to the URL as well. The override follows
        // startActivity so that it applies to this launch.
        boolean unAnimated = Boolean.parseBoolean(params.get("unAnimated"));
        if (unAnimated) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.overridePendingTransition(R.anim.empty, R.anim.empty);
            } else {
                activity.overridePendingTransition(0, 0);
            }
        }
        return false;
    }
}
