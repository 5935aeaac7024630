/*
 * Opens the share dialog activity for an item. itemId is required, isFromChangePrice is parsed as
 * a boolean and sourceFrom as an int, and both of those fall back to defaults when empty. When
 * itemId is missing or empty nothing is opened; false is returned either way.
 */
package com.yt.mall.shop.scheme;

import android.app.Activity;
import android.text.TextUtils;

import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.shop.share.ShareDialogActivity;

import java.util.HashMap;
import java.util.Map;

public class ShareActivitySchemeImpl extends IMallSchemeService {

    public static final IMallSchemeService INSTANCE = new ShareActivitySchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> params, HashMap<String, Object> objectHashMap) {

        String itemId = params.get("itemId");
        String isFromChangePriceStr = params.get("isFromChangePrice");
        String soureceFromStr = params.get("sourceFrom");

        // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or "yes" give
        // false.
        boolean isFromChangePrice = !TextUtils.isEmpty(isFromChangePriceStr) ? Boolean.parseBoolean(isFromChangePriceStr) : false;
        // sourceFrom defaults to the string "0" so the later Integer.parseInt always receives
        // text; a missing sourceFrom passes 0.
        String soureceFrom = !TextUtils.isEmpty(soureceFromStr) ? soureceFromStr : "0";
        if (!TextUtils.isEmpty(itemId)) {
            ShareDialogActivity.startActivity(activity, Long.parseLong(itemId), isFromChangePrice, Integer.parseInt(soureceFrom), objectHashMap);
        }

        return false;
    }
}
