package com.yt.scheme;

import android.app.Activity;
import android.os.Bundle;

import com.melriza.SplashActivity;
import com.yt.mall.scheme.IMallSchemeService;

import java.util.HashMap;
import java.util.Map;

/**
 * /ThirdEnter?accessCode=…: a partner app's entry. The app starts through the splash, which hands the link's
 * parameters to the identity-switch page (ThirdEnterActivity) instead of the normal launch flow.
 */
public class ThirdEnterPageServiceImpl extends IMallSchemeService {
    @Override
    protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : paramsMap.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        SplashActivity.thirdOpen(activity, bundle);
        return false;
    }
}
