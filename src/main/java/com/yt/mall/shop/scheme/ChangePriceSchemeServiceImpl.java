/*
 * Handles the change-price scheme. It reads itemId, sourceFrom and showTitleType from the scheme
 * params and parses them into numbers. It then opens ChangePriceActivity with those values, the
 * flag from SchemeUtil.getFlag and the extra object map. The method returns false on every path.
 */
package com.yt.mall.shop.scheme;

import android.app.Activity;
import android.text.TextUtils;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.mall.shop.changeprice.ChangePriceActivity;

import java.util.HashMap;
import java.util.Map;

public class ChangePriceSchemeServiceImpl extends IMallSchemeService{

    public static final IMallSchemeService INSTANCE=new ChangePriceSchemeServiceImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> params, HashMap<String, Object> objectHashMap) {

        String itemIdStr = params.get("itemId");
        String sourceFromStr = params.get("sourceFrom");
        String showTitleTypeStr = params.get("showTitleType");

        long itemId=0;
        int sourceFrom=0;
        int showTitleType=0;
        // A missing or empty param becomes 0. For example, itemId "123" with no sourceFrom gives
        // itemId 123 and sourceFrom 0. A non-numeric value such as "abc" throws, is posted to
        // HiCrashReport, and no activity is started.
        try{
            itemId = !TextUtils.isEmpty(itemIdStr) ? Long.parseLong(itemIdStr) : 0;
            sourceFrom = !TextUtils.isEmpty(sourceFromStr) ? Integer.parseInt(sourceFromStr) : 0;
            showTitleType = !TextUtils.isEmpty(showTitleTypeStr) ? Integer.parseInt(showTitleTypeStr) : 0;
            ChangePriceActivity.startIntentActivity(activity,itemId,sourceFrom,SchemeUtil.getFlag(params),showTitleType,objectHashMap);
        }catch (Exception e){

            HiCrashReport.postCatchedException(e);
        }

        return false;
    }
}
