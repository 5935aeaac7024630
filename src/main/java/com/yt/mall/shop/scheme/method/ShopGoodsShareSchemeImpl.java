/*
 * Method-scheme handler for "/shareDetail". It parses the "params" value as JSON into
 * H5ShareParams with Gson and, when shareInfo is present, opens the share dialog for that itemId.
 * Always returns false.
 */
package com.yt.mall.shop.scheme.method;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yt.mall.scheme.methodserver.IMethodSchemeService;
import com.yt.mall.share.H5ShareParams;
import com.yt.mall.shop.share.ShareDialogActivity;

import java.util.Map;

/**
 * 跳转到商品分享
 */

public class ShopGoodsShareSchemeImpl implements IMethodSchemeService {

    public static final IMethodSchemeService INSTANCE=new ShopGoodsShareSchemeImpl();

    @Override
    public boolean proceedScheme(Map<String, String> params, Activity activity) {
        String paramsStr = params.get("params");
        if (TextUtils.isEmpty(paramsStr)) return false;

        // Parse or start failures are caught and ignored, and a null result or missing shareInfo
        // is skipped, so a bad payload opens nothing.
        try {
            H5ShareParams shareParams= new Gson().fromJson(paramsStr, H5ShareParams.class);
            if (null != shareParams && null != shareParams.shareInfo){
                ShareDialogActivity.startActivity(activity,shareParams.shareInfo.itemId,false, 2,null);
            }

        } catch (Exception e) {

        }
        return false;
    }
}
