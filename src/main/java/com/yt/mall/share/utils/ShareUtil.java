package com.yt.mall.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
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

    public boolean isWxAppInstalled(Context context) {
        IWXAPI api = wxApi != null ? wxApi : WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        return api.isWXAppInstalled();
    }

    /** Sends the picture to a WeChat chat (scene 0) or to Moments (scene 1). */
    public boolean shareBitmap(Bitmap bitmap, int scene) {
        if (wxApi == null || bitmap == null) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150,
                Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }
}
