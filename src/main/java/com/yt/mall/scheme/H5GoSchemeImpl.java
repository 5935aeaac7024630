/*
 * Handles a request whose "go" parameter names a destination type and a target. It rebuilds a URI
 * from them and hands it to SchemeUrlHandler.dispatch. The "go" value is split on a doubled
 * question mark into a type and a "key=value" target, and every other parameter is joined into a
 * query string and appended. Type "app" builds a URI under the app's own scheme, "innerh5"
 * prefixes the environment's H5 base URL, and "outerh5" uses the target as the whole URL. Any
 * other type dispatches nothing, and the method returns false on every path.
 */
package com.yt.mall.scheme;

import android.app.Activity;
import android.net.Uri;

import com.yt.env.EnvHelper;
import com.yt.mall.base.webview.PreloadUtil;
import com.yt.mall.base.webview.SchemeUrlHandler;

import java.util.HashMap;
import java.util.Map;

public class H5GoSchemeImpl extends IMallSchemeService {

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        if (paramsMap.containsKey("go")) {
            // Removing "go" keeps it out of the forwarded parameters built below, and it also
            // removes the key from the caller's map.
            String paramStr = paramsMap.remove("go");
            StringBuilder otherParam = new StringBuilder();
            for (String key : paramsMap.keySet()) {
                // Pairs are joined without encoding: {a=1, b=2} gives "a=1&b=2", in HashMap
                // iteration order, which is not fixed.
                otherParam.append(otherParam.length() > 0 ? "&" : "").append(key).append("=").append(paramsMap.get(key));
            }
            String[] goType = paramStr.split("\\?\\?");
            if (goType.length > 1) {
                String keyType = goType[0];
                // Only the first "=" is cut, so "url=a?b=c" keeps "a?b=c". With no "=" at all,
                // indexOf returns -1 and the whole string is kept.
                String keyStr = goType[1];
                // value part of "key=value"
                String keyValue = keyStr.substring(keyStr.indexOf("=") + 1);
                Uri uri;
                switch (keyType) {
                    case "app":
                        StringBuilder uriStr = new StringBuilder("hipacapp://" + keyValue);
                        if (otherParam.length() > 0) {
                            // The joiner depends on whether the target already has a query: "?"
                            // starts one and "&" extends it.
                            if (keyValue.contains("?")) {
                                uriStr.append("&").append(otherParam.toString());
                            } else {
                                uriStr.append("?").append(otherParam.toString());
                            }
                        }
                        uri = Uri.parse(uriStr.toString());
                        SchemeUrlHandler.getInstance().dispatch(activity, uri);
                        return false;
                    case "innerh5":
                        // PreloadUtil.linkTail2linkSuffix converts the target before it is
                        // appended to the H5 base URL. The joiner test below still looks at the
                        // unconverted target.
                        StringBuilder outerh5Str = new StringBuilder(EnvHelper.getInstance().getEnvUtil().getH5Url() + PreloadUtil.linkTail2linkSuffix(keyValue));
                        if (otherParam.length() > 0) {
                            if (keyValue.contains("?")) {
                                outerh5Str.append("&").append(otherParam.toString());
                            } else {
                                outerh5Str.append("?").append(otherParam.toString());
                            }
                        }
                        uri = Uri.parse(outerh5Str.toString());
                        SchemeUrlHandler.getInstance().dispatch(activity, uri);
                        return false;
                    case "outerh5":
                        // Falls through to the shared build after the switch, which uses the
                        // target itself as the full URL.
                        break;
                    default:
                        return false;
                }
                StringBuilder outerh5Str;
                if (keyValue.contains("?")) {
                    outerh5Str = new StringBuilder(keyValue);
                    if (otherParam.length() > 0) {
                        outerh5Str.append("&").append(otherParam.toString());
                    }
                } else {
                    outerh5Str = new StringBuilder(keyValue);
                    if (otherParam.length() > 0) {
                        outerh5Str.append("?").append(otherParam.toString());
                    }
                }
                uri = Uri.parse(outerh5Str.toString());
                SchemeUrlHandler.getInstance().dispatch(activity, uri);
            }
        }
        return false;
    }
}
