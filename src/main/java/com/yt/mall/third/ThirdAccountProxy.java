/*
 * Drives WeChat sign-in through the OpenSDK. init creates and registers an IWXAPI with the app id
 * read from the manifest meta-data, and setAuthCallback stores the listener. authorizeWechat then
 * sends a SendAuth request with the userinfo scope. init has to run first: until it does, api is
 * null and authorizeWechat reports an error at once. This class itself calls only onError on the
 * callback.
 */
package com.yt.mall.third;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat sign-in through the WeChat OpenSDK, with the app id of the manifest's WX_APP_ID meta-data. */
public class ThirdAccountProxy {

    public interface AuthCallback {
        void onError(String error);

        void onComplete(ThirdAccount thirdAccount);

        void onCancel();
    }

    private IWXAPI api;
    private AuthCallback authCallback;

    public void init(Context context) {
        api = WXAPIFactory.createWXAPI(context, appId(context), true);
        api.registerApp(appId(context));
    }

    /**
     * Builds its own short-lived api object, so the check works whether or not init has run.
     */
    public static boolean isWechatInstall(Context context) {
        return WXAPIFactory.createWXAPI(context, appId(context), true).isWXAppInstalled();
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    /** Asks WeChat for an auth code; without WeChat the callback gets the error at once. */
    public void authorizeWechat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_auth";
        // Two cases reach onError: init never ran, or sendReq returned false. With no callback
        // set, the failure goes unreported.
        if ((api == null || !api.sendReq(req)) && authCallback != null) {
            authCallback.onError("wechat not available");
        }
    }

    /**
     * Returns null when the manifest has no meta-data or the package lookup fails; that null is
     * then passed to createWXAPI and registerApp as the app id.
     */
    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("WX_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
