/*
 * Opens IncomeIndexActivity for its scheme path. The extra object map goes into a Bundle under
 * "url_handler_extra" and is handed to Dispatcher with the flag SchemeUtil.getFlag derives from
 * params. No other param is read, and the method always returns false.
 */
package com.yt.mall.shop.scheme;

import android.app.Activity;
import android.os.Bundle;

import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.mall.shop.income.IncomeIndexActivity;

import java.util.HashMap;
import java.util.Map;

public class IncomeIndexSchemeImpl extends IMallSchemeService {

    public static final IMallSchemeService INSTANCE = new IncomeIndexSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> params,HashMap<String,Object> objectHashMap) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("url_handler_extra",objectHashMap);
        Dispatcher.instance.dispatch(activity, IncomeIndexActivity.class, bundle,SchemeUtil.getFlag(params));
        return false;
    }
}
