/*
 * Static helpers behind two script bridges that turn a script's argument string into native
 * actions on the given activity. Each logs exceptions raised within its own try block instead of
 * throwing them, so the script receives no error callback from here.
 */
package com.yt.mall.webview.script.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yt.mall.webview.model.CommonShareVO;
import com.yt.mall.webview.script.IWebPageHandler;
import com.yt.util.Logs;
import com.yt.utils.JsonUtil;

public class NativeComponentHandlerImpl {

    /**
     * 通用分享
     */
    public static void commonShare(Activity context, String funcParams, String jsCallbackFunName){
        try {
            if (TextUtils.isEmpty(funcParams)) return;
            // Parsing, the canShare gate and the share itself all happen on the main thread. When
            // canShare rejects the parsed object, nothing is shown.
            context.runOnUiThread(() -> {
                CommonShareVO commonShareVO = JsonUtil.jsonToBean(funcParams, CommonShareVO.class);
                if (CommonShareVO.canShare(commonShareVO)) {
                    CommonShareUtil.multiTypeShare(context, commonShareVO);
                }
            });
        }catch (Exception e){
            Logs.d("NativeComponentHandlerImpl", "handleCommonShare error"+e.toString());
        }
    }


    public static void videoUpload(Activity context, String funcParams, String jsCallbackFunName){
        try {
            // Only activities implementing IWebPageHandler can start a video upload; for any other
            // activity the call does nothing.
            if (context instanceof IWebPageHandler) {
                JsonObject jsonObj = JsonUtil.jsonToBean(funcParams, JsonObject.class);
                ((IWebPageHandler) context).videoUpload(jsCallbackFunName);
            }
        }catch (Exception e){
            Logs.d("NativeComponentHandlerImpl", "handleVideoUpload error"+e.toString());
        }
    }

}
