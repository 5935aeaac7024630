/*
 * Opens the customer-service chat through QYUnicornHelper, passing "Android", a display name read
 * from a string resource, the application context and a CustomServiceInfo. The no-argument
 * overload gets that info by parsing JSON stored in UserDefault and does nothing when nothing is
 * stored. The second overload takes the info and a from-my-page flag from the caller.
 */
package com.yt.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.model.CustomServiceInfo;
import com.yt.unicorn.QYUnicornHelper;
import com.yt.util.UserDefault;
import com.melriza.platform.R;

/**
 * 启动七鱼自助客服
 */

public class QiYuUtil {

    /**
     * 启动七鱼
     */
    public static void initQYService() {
        String qiyuInfo = UserDefault.getInstance().getQiyuInfo();
        // With no stored JSON there is nothing to parse, so the chat is not opened at all.
        if(TextUtils.isEmpty(qiyuInfo)){
            return;
        }

        // Gson maps the stored JSON fields onto CustomServiceInfo; a malformed string makes Gson
        // throw here.
        CustomServiceInfo customServiceInfo = new Gson().fromJson(qiyuInfo, CustomServiceInfo.class);

        String customServiceName = AppCoreRuntime.context.getString(R.string.ytmall_online_custom_servie);      //客服名称

        // The stored-info path always passes false as the from-my-page flag.
        QYUnicornHelper.getInstance().startIM(false, "Android",customServiceName,customServiceInfo, AppCoreRuntime.context );
    }

    /**
     * Unlike the no-argument overload, nothing is read from storage; customServiceInfo is passed
     * through as given.
     */
    public static void initQYService(boolean isFromMy,CustomServiceInfo customServiceInfo){
        String customServiceName = AppCoreRuntime.context.getString(R.string.ytmall_online_custom_servie);      //客服名称
        QYUnicornHelper.getInstance().startIM(isFromMy, "Android",customServiceName,customServiceInfo, AppCoreRuntime.context );
    }

}
