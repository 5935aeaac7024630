/*
 * Opens the material search result screen with the groupId and keyword taken straight from the
 * params, null when a key is absent, and always returns false.
 */
package com.zalrerio.material.scheme;

import android.app.Activity;

import com.zalrerio.material.MaterialSearchResultActivity;
import com.yt.mall.scheme.IMallSchemeService;

import java.util.HashMap;
import java.util.Map;

public class MaterialSearchResultSchemeImpl extends IMallSchemeService {
    public static final IMallSchemeService INSTANCE = new MaterialSearchResultSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity context, Map<String, String> params, HashMap<String, Object> mealsParams) {

        MaterialSearchResultActivity.startActivity(context, params.get("groupId"), params.get("keyword"), mealsParams);
        return false;
    }
}
