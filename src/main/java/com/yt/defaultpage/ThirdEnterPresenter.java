/*
 * Exchanges a third-party authorization code for a login session, then refreshes the cached store
 * type. thirdAccessVerify posts the code as a form to the SSO token endpoint. On success, it
 * clears the previous user's local state, saves the returned user data through the login service
 * and asks the view to refresh store info. getProfileShopInfo stores a store-type flag in shared
 * preferences. The view supplies the loading indicator, the request cancellation scope and the
 * Application.
 */
package com.yt.defaultpage;

import android.app.Application;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import cn.zalrerio.secret.SecretKeyHelper;

import com.zalrerio.model.userinfo.ProfileShopInfo;
import com.zalrerio.nav.Nav;
import com.yt.env.EnvHelper;
import com.yt.http.ApiRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.http.RestfulRequest;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.base.IApplication;
import com.yt.mall.service.ILoginService;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.UserDefault;


public class ThirdEnterPresenter implements ThirdEnterContract.Presenter {

    private ThirdEnterContract.View mView;

    /**
     * Registers this presenter with the view, so the view must be non-null and holds a reference
     * back.
     */
    public ThirdEnterPresenter(ThirdEnterContract.View mView) {
        this.mView = mView;
        mView.setPresenter(this);
    }

    @Override
    public void getProfileShopInfo() {
        // Failures are ignored, so the stored flag keeps its previous value when the request
        // fails.
        HopReq.createCancellableReq(mView).api("1.0.0/zalrerio.mall.getShopInfo")
                .postOrGet(true).start(new ReqCallback<ProfileShopInfo>() {
            @Override
            public void onSuccess(HttpRes<ProfileShopInfo> httpRes) {
                // Only a successful response that carries data updates the flag; null or failed
                // responses leave it alone.
                if (httpRes != null && httpRes.success && httpRes.data != null) {
                    boolean isWaiterShop = httpRes.data.storeType == 9;// 9是维小二是门店
                    UserDefault.getInstance().putBooleanToSp("waiterShop", isWaiterShop);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 跳转 免登入
     * @param code 授权码
     */
    @Override
    public void thirdAccessVerify(String code) {
        // Every callback path must end with hideNetWorkLoading, or the indicator stays visible.
        mView.showNetworkLoading();
        ApiRequest request = ApiRequest.create();
        request.addNotNullValue("code", code);
        request.api = "1.0.0/getToken";

        // The token endpoint URL is built from the current environment's base URL, not from
        // request.api.
        String newCallRequestUrl = EnvHelper.getInstance().getEnvUtil().getUstoneBaseUrl() + "sso/auth/" + "1.0.0/getToken";

        // The request is form-encoded POST and is cancelled when the view stops. Callbacks run on
        // the main thread, so they can touch the view directly.
        ZalrerioRequestHelper.createRestfulRequestBuilder().addFormData(request.make())
                .setUrl(newCallRequestUrl)
                .cancelOnStop(mView).onMainthread(true)
                .setHttpMethod("POST")
                .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
                .setCallback(new RestfulRequest.RestfulCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> s, boolean isCache) {
                if (s != null && s.success) {
                    // State is cleared before the new user is saved, so nothing cached for the
                    // previous account survives next to the new session.
                    clearUserCache();
                    // 存储用户信息
                    ILoginService loginService = Nav.getService(ILoginService.class);
                    // Without a registered login service the user info is not saved, yet the
                    // result is still reported as success.
                    if (loginService != null) {
                        loginService.saveUserInfo(s.models);
                    }
                    // 更新门店信息
                    mView.queryProfileShopInfo();
                    mView.showThirdAccessVerifyResult(true, s.message);
                } else {
                    // A null response is reported with a fixed fallback message.
                    String errorMsg = s != null ? s.message : "系统异常，请稍后重试";
                    mView.showThirdAccessVerifyResult(false, errorMsg);
                }
                mView.hideNetWorkLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                mView.hideNetWorkLoading();
                // Here loading is hidden before the result is shown, while the success path hides
                // it after.
                mView.showThirdAccessVerifyResult(false, e.getMessage());
            }
        }).build().propose();
    }

    /**
     * 清除用户信息
     */
    private void clearUserCache() {
        // 清除七鱼用户信息
        Application application = mView.provideApplication();
        // The app-level logout runs only when the Application implements IApplication. The stored
        // info is cleared either way.
        if (application instanceof IApplication) {
            ((IApplication) application).logoutQiYu();
        }
        UserDefault.getInstance().setQiyuInfo("");

        // 清除缓存的密钥
        SecretKeyHelper.INSTANCE.cacheSecret("");

        // 清除cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies(ValueCallback) needs API 21 or later. Older devices fall back to the
        // synchronous removeAllCookie. A null callback means no completion notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies((ValueCallback) null);
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * start and destroy do nothing, since this presenter keeps no state beyond the view reference.
     */
    @Override
    public void start() {
    }

    @Override
    public void destroy() {
    }
}
