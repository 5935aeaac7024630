/*
 * Opens the pay password layer, passing the amount parameter.
 */
package com.yt.mall.scheme;

import android.app.Activity;

import com.yt.mall.pay.PayPasswodLayer;

import java.util.HashMap;
import java.util.Map;

public class PayPasswordSchemeImpl extends IMallSchemeService {

    public static final IMallSchemeService INSTANCE = new PayPasswordSchemeImpl();

    @Override
    protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        // Nothing opens without an activity. A null map passes "", while a missing amount key
        // passes null. The result is always false.
        if(activity != null) PayPasswodLayer.startActivity(activity, paramsMap != null ? paramsMap.get("amount"):"",localParamMap);
        return false;
    }
}
