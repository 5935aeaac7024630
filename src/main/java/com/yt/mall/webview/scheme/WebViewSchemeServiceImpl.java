/*
 * Opens a built-in H5 page from a scheme: the go parameter names the page and the other parameters
 * become its query string. The assembled link is converted by PreUtil.linkTail2linkSuffix and gets
 * the environment's H5 base URL as a prefix.
 */
package com.yt.mall.webview.scheme;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import cn.zalrerio.vm.webview.pre.PreUtil;

import com.yt.env.EnvHelper;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.mall.webview.R;
import com.yt.mall.webview.WebViewContainerActivity;

import java.util.HashMap;
import java.util.Map;

public class WebViewSchemeServiceImpl extends IMallSchemeService {

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> params, HashMap<String, Object> extra) {
        StringBuilder link = new StringBuilder();
        if (params.size() > 0) {
            String go = params.remove("go");
            if (go != null) {
                link.append(go);
            }
            for (String key : params.keySet()) {
                // The first parameter gets '?' unless go already contains one. Values are
                // Uri-encoded and keys are not, e.g. go "a?x=1" plus b="c d" gives
                // "a?x=1&b=c%20d".
                link.append(link.indexOf("?") < 0 ? "?" : "&");
                link.append(key);
                link.append("=");
                link.append(Uri.encode(params.get(key)));
            }
        }
        String linkSuffix = PreUtil.INSTANCE.linkTail2linkSuffix(link.toString());
        WebViewContainerActivity.startActivity(activity, EnvHelper.getInstance().getEnvUtil().getH5Url() + linkSuffix, null, "", SchemeUtil.getFlag(params), extra);

        // unAnimated is never removed from params, so it is also part of the query string built
        // above.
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
