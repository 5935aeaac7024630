/*
 * Copies every link parameter into a new query string and opens the Hi card picker URL built from
 * it in the web view, passing no share and an empty key.
 */
package com.yt.scheme;

import android.app.Activity;
import android.net.Uri;

import com.yt.mall.base.H5UrlMaker;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.mall.webview.WebViewContainerActivity;

import java.util.HashMap;
import java.util.Map;

/** /selectHicard?...: the Hi card picker page of the checkout, given the link's query. */
public class SelectHicardSchemeImpl extends IMallSchemeService {
    @Override
    protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        // appendQueryParameter encodes each key and value, so {name: "a b"} becomes "name=a%20b"
        // in the encoded query.
        Uri.Builder query = new Uri.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                query.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        WebViewContainerActivity.startActivity(activity, H5UrlMaker.getSelectHicard(query.build().getEncodedQuery()), null, "",
                SchemeUtil.getFlag(paramsMap), localParamMap);
        return false;
    }
}
