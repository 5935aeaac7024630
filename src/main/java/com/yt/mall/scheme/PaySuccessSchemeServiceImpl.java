/*
 * Opens the payment success page with the order number, the amount and a launch flag read from the
 * parameters.
 */
package com.yt.mall.scheme;

import android.app.Activity;

import com.yt.mall.pay.PaySuccessActivity;

import java.util.HashMap;
import java.util.Map;

public class PaySuccessSchemeServiceImpl extends IMallSchemeService {

    public static final IMallSchemeService INSTANCE = new PaySuccessSchemeServiceImpl();

    @Override
    protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        String amount = "";
        String orderId = "";
        // A null map keeps both values as "", while a missing key gives null. getFlag receives the
        // map even when it is null.
        if (paramsMap != null){
            orderId = paramsMap.get("orderNum");
            amount = paramsMap.get("amount");
        }
        PaySuccessActivity.startActivity(activity, amount, orderId, SchemeUtil.getFlag(paramsMap), localParamMap);
        return false;
    }

}
