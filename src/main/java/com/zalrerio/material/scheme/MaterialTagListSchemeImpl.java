/*
 * Opens the material detail screen for a tag, passing tagName as the title, no group, item 0 and
 * tagId parsed as a long, and always returns true.
 */
package com.zalrerio.material.scheme;

import android.app.Activity;

import com.zalrerio.material.MaterialDetailActivity;
import com.yt.mall.scheme.IMallSchemeService;

import java.util.HashMap;
import java.util.Map;

public class MaterialTagListSchemeImpl extends IMallSchemeService {
    public static final IMallSchemeService INSTANCE = new MaterialTagListSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity context, Map<String, String> params, HashMap<String, Object> mealsParams) {
        // A missing or non-numeric tagId makes Long.parseLong throw, and nothing here catches it.
        MaterialDetailActivity.startActivity(context, params.get("tagName"), null, 0, Long.parseLong(params.get("tagId")),mealsParams);
        return true;
    }
}
