/*
 * Keeps a lazily created singleton whose two dispatch methods only forward a Uri, with optional
 * extras, to SchemeHandler.dispatchUri. It also holds shared constants for scheme names and extras
 * keys.
 */
package com.yt.mall.base.webview;

import android.content.Context;
import android.net.Uri;

import com.yt.mall.scheme.SchemeHandler;

import java.util.HashMap;

/**
 * 处理跳转scheme
 */
@Deprecated
public class SchemeUrlHandler {

    public static final String TAG = "mall_SchemeHandler";
    public static final String SUPPORT_HTTP = "http";
    public static final String SUPPORT_HTTPS = "https";
    public static final String SUPPORT_HIPACAPP = "hipacapp";
    public static final String SUPPORT_HIPACSERVER = "hipacserver";
    public static final String KEY_URL_HANDLER_PARAMS = "url_handler_params";
    public static final String KEY_URL_HANDLER_EXTRAS = "url_handler_extra";

    /**
     * volatile makes the unlocked null check in getInstance see a fully constructed instance once
     * another thread has published it.
     */
    private volatile static SchemeUrlHandler sInstance;

    public static final String OLD_HOST = "login,ChangePrice,Detail,webView,IndexMain,PhotosVerifyList,h5IsLogin,Pay,orderRefresh,OrderList," +
            "navigatorBack,ShopCart,RefundDetail,GoodsList,BigDealDetail,BigDealList,shopCartCount,h5Go,shopCartCount,share," +
            "OperationAddressList,refundRefresh,app,MaterialListwdGoodsList,wdDetail,applyAppShop,certificationList";

    private SchemeUrlHandler() {
    }

    /**
     * The fast path takes no lock. Synchronization happens only while the instance is still null.
     */
    public static SchemeUrlHandler getInstance() {
        if (sInstance == null) {
            createInstance();
        }

        return sInstance;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * constructing an instance.
     */
    private static synchronized void createInstance() {
        if (sInstance == null) {
            sInstance = new SchemeUrlHandler();
        }
    }

    @Deprecated
    public void dispatch(Context context, Uri uri) {
        // Passes null extras on to the three-argument overload.
        dispatch(context, uri, null);
    }

    @Deprecated
    public void dispatch(Context context, Uri uri, HashMap<String, Object> extras) {
        SchemeHandler.dispatchUri(context, uri, extras);
    }

}
