package com.yt.mall.share.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yt.mall.share.ShareEntry;

/**
 * The app's WeChat channel, registered under the app id from the manifest's WX_APP_ID.
 */
public class ShareUtil {

    private static volatile ShareUtil instance;
    private IWXAPI wxApi;

    public static ShareUtil getInstance() {
        if (instance == null) {
            synchronized (ShareUtil.class) {
                if (instance == null) {
                    instance = new ShareUtil();
                }
            }
        }
        return instance;
    }

    public void initShare(Context context, String wxAppId) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
        wxApi.registerApp(wxAppId);
    }

    /** Opens the mini program in WeChat; false when WeChat is not set up or not installed. */
    public boolean launchWXMiniProgram(ShareEntry entry) {
        if (wxApi == null || entry == null || TextUtils.isEmpty(entry.miniProgramUserName)
                || !wxApi.isWXAppInstalled()) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = entry.miniProgramUserName;
        req.path = entry.miniProgramPath;
        req.miniprogramType = entry.miniProgramType;
        return wxApi.sendReq(req);
    }
}
