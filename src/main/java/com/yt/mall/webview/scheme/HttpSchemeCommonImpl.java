/*
 * Opens the web-view container for an HTTP-style scheme by resolving a target URL from the scheme
 * parameters and forwarding the remaining parameters as a query string. The URL comes from
 * linkSuffix, from linkTail via PreUtil, or else from link or url. The first two are built-in
 * pages and get the environment's H5 base URL as a prefix. A link containing "7moor" is handed to
 * QimoorImSchemeImpl instead.
 */
package com.yt.mall.webview.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.zalrerio.vm.webview.HvmWebViewUtil;
import cn.zalrerio.vm.webview.pre.PreUtil;

import com.yt.env.EnvHelper;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.mall.webview.R;
import com.yt.mall.webview.WebViewContainerActivity;
import com.yt.util.ArrayUtils;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpSchemeCommonImpl extends IMallSchemeService {

    @Override
    protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> params, HashMap<String, Object> extra) {
        if (params != null) {
            String link = params.get("link");
            if (!TextUtils.isEmpty(link) && link.contains("7moor")) {
                return new QimoorImSchemeImpl().startActivityAndNeedWating(activity, params, extra);
            }

            String url;
            boolean builtInH5;
            // Each source key is removed from params so it is not appended again as a query
            // parameter later.
            String linkSuffix = params.remove("linkSuffix");
            if (!TextUtils.isEmpty(linkSuffix)) {
                builtInH5 = true;
                String[] linkSuffixArr = linkSuffix.split("/");
                // Example: "shop/2.0/index" splits into [shop, 2.0, index], and its second segment
                // is replaced with the preload version looked up for "shop". A suffix with no
                // slash keeps its single segment.
                String bundleName = linkSuffixArr[0];
                //替换为缓存包的版本
                if (linkSuffixArr.length > 1) {
                    linkSuffixArr[1] = PreUtil.INSTANCE.getPreloadVersion(bundleName);
                }
                url = spellUrl(Arrays.asList(linkSuffixArr));
            } else {
                String linkTail = params.remove("linkTail");
                if (!TextUtils.isEmpty(linkTail)) {
                    builtInH5 = true;
                    url = PreUtil.INSTANCE.linkTail2linkSuffix(linkTail);
                } else {
                    builtInH5 = false;
                    url = params.remove("link");
                    if (TextUtils.isEmpty(url)) {
                        url = params.remove("url");
                    }
                }
            }

            // Removed here so the value travels in extra and not in the URL; only "true", in any
            // letter case, gives true.
            boolean hideNavBar = params.containsKey("hideNavBar") && Boolean.parseBoolean(params.remove("hideNavBar"));
            if (url == null) {
                return false;
            }
            url = URLDecoder.decode(url);
            String baseUrl = EnvHelper.getInstance().getEnvUtil().getH5Url();
            if (builtInH5) {
                url = baseUrl + url;
            }
            Uri origin;
            // In the dev environment, URLs on the H5 base are rewritten by HvmWebViewUtil.hiOneUrl
            // before parsing.
            if (EnvHelper.getInstance().isDev() && url.startsWith(baseUrl)) {
                String newH5Url = HvmWebViewUtil.hiOneUrl(url);
                origin = Uri.parse(newH5Url);
            } else {
                origin = Uri.parse(url);
            }

            Set<String> queryParameterNames = origin.getQueryParameterNames();
            Uri.Builder builder = origin.buildUpon();
            // Every key still in params is appended unless the resolved URL's query already has
            // it. This includes unAnimated, which is read later with get.
            for (String key : params.keySet()) {
                //如果path中已经有该参数，就忽略
                if (ArrayUtils.isEmpty(queryParameterNames) || !queryParameterNames.contains(key)) {
                    builder.appendQueryParameter(key, params.get(key));
                }
            }

            Integer flag = SchemeUtil.getFlag(params);
            String finalUrl = builder.build().toString();
            // Pages that HvmWebViewUtil reports as single get SINGLE_TOP and CLEAR_TOP OR-ed into
            // any flag from the scheme, so an existing instance is brought forward instead of
            // stacked.
            if (HvmWebViewUtil.pageSingle(finalUrl)) {
                if (flag != null) {
                    flag = flag | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                } else {
                    flag = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                }
            }

            extra.put("hideNavBar", hideNavBar);
            WebViewContainerActivity.startActivity(activity, finalUrl, null, "", flag, extra);

            // The transition override has to follow startActivity to replace that launch's
            // animation. API 26 and up use the empty resource; older versions pass 0 for both.
            boolean unAnimated = Boolean.parseBoolean(params.get("unAnimated"));
            if (unAnimated) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.overridePendingTransition(R.anim.empty, R.anim.empty);
                } else {
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
        // Apart from the delegated link, the result is false whether or not a page was opened.
        return false;
    }

    /**
     * Joins the non-empty segments with slashes and then strips the leading slash. For example,
     * [shop, "", 2.0, index] gives "/shop/2.0/index" and then "shop/2.0/index".
     */
    private String spellUrl(List<String> linkSuffixArr) {
        StringBuilder urlBuilder = new StringBuilder();
        for (int i = 0; i < linkSuffixArr.size(); i++) {
            if (!TextUtils.isEmpty(linkSuffixArr.get(i))) {
                urlBuilder.append("/");
                urlBuilder.append(linkSuffixArr.get(i));
            }
        }
        return urlBuilder.toString().replaceFirst("/", "");
    }
}
