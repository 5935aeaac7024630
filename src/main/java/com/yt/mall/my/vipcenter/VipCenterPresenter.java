/*
 * Runs the member-centre requests: it loads the shop profile, fetches the NetBusinessInfo record
 * and submits an application, each built with ZalrerioRequestHelper with its callbacks on the main
 * thread. The constructor binds the presenter to one view and stores it in the field that matches
 * its type. loadMyProfile and getNetBusinessInfo therefore need a VipCenterContract.View, while
 * getNetBusinessApplyInfo needs a ShopLanView. start() runs getNetBusinessInfo, and each success
 * callback hands the response data to the bound view.
 */
package com.yt.mall.my.vipcenter;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.yt.framework.BaseView;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.my.response.MyProfileBaseData;
import com.yt.mall.my.vipcenter.entity.NetBusinessInfo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;

public class VipCenterPresenter implements VipCenterContract.Presenter {

    /**
     * Set only when the constructed view is a VipCenterContract.View; otherwise it stays null.
     */
    VipCenterContract.View view;
    /**
     * Set only when the constructed view is a ShopLanView and not a View; otherwise it stays null.
     */
    VipCenterContract.ShopLanView shopLanView;

    @Override
    public void loadMyProfile() {

        ZalrerioRequestHelper.<BaseResponse<MyProfileBaseData>>createHopRequest()
                .api("1.0.0/cent.api.myprofile.getShopInfo")//接口
                .onMainThread()
                .cancelRequestOnStop(view)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<MyProfileBaseData>>() {
                    @Override
                    public void onSuccess(BaseResponse<MyProfileBaseData> myProfileDataBaseResponse,
                                          boolean fromCache) {
                        // The view is updated only when the response is non-null, flagged success
                        // and carries data. Any other response, and every failure, leaves the view
                        // unchanged.
                        if (myProfileDataBaseResponse != null
                                && myProfileDataBaseResponse.success) {
                            MyProfileBaseData myProfileBaseData = myProfileDataBaseResponse.data;
                            if (myProfileBaseData != null) {
                                view.showMyProfile(myProfileBaseData);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });

    }

    @Override
    public void getNetBusinessInfo() {//验证网批资格   进度

        // Loading is shown before the request and hidden in both callbacks, so the indicator
        // clears whether the call succeeds or fails.
        view.showLoading(true);
        ZalrerioRequestHelper.<BaseResponse<NetBusinessInfo>>createHopRequest()
                .api("1.0.0/mall.netBusiness.myInfo")//接口
                .onMainThread()
                .cancelRequestOnStop(view)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<NetBusinessInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<NetBusinessInfo> netBusinessInfoBaseResponse,
                                          boolean fromCache) {
                        view.hideLoading();
                        // Unlike loadMyProfile, this does not check the success flag: any response
                        // that carries data is shown.
                        if (netBusinessInfoBaseResponse != null &&
                                netBusinessInfoBaseResponse.data != null) {
                            view.showNetBusinessInfo(netBusinessInfoBaseResponse.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.hideLoading();
                        Logs.d("XXX", throwable.getMessage());
                    }
                });
    }

    @Override
    public void getNetBusinessApplyInfo(String targetName, String targetIdCard,
                                        String targetMobile) {//提交认证

        // Same pattern as getNetBusinessInfo: the indicator is shown here and hidden in each
        // callback.
        shopLanView.showLoading(true);
        ZalrerioRequestHelper.<BaseResponse<JsonObject>>createHopRequest()
                .api("1.0.0/mall.netBusiness.applyInfo")//接口
                .onMainThread()
                .cancelRequestOnStop(shopLanView)
                .addNonNullableData("realName", targetName)
                .addNonNullableData("idNum", targetIdCard)
                .addNonNullableData("phone", targetMobile)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonObject> jsonObjectBaseResponse,
                                          boolean fromCache) {
                        shopLanView.hideLoading();
                        // data is forwarded even when it is null, so shopApplyInfo must accept a
                        // null JsonObject.
                        if (jsonObjectBaseResponse != null) {
                            shopLanView.shopApplyInfo(jsonObjectBaseResponse.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        shopLanView.hideLoading();
                        // Prefixing "" turns a null message into the text "null" rather than
                        // handing null to makeText.
                        Toast.makeText(AppCoreRuntime.context, "" + throwable.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public VipCenterPresenter(BaseView view) {
        // setPresenter runs before the type checks, so every view receives this presenter, even
        // one matching neither interface and so leaving both fields null.
        view.setPresenter(this);
        // View is tested first, so a view implementing both interfaces is kept only in view, and
        // shopLanView stays null.
        if (view instanceof VipCenterContract.View) {
            this.view = (VipCenterContract.View) view;
        } else if (view instanceof VipCenterContract.ShopLanView) {
            shopLanView = (VipCenterContract.ShopLanView) view;
        }
    }

    @Override
    public void start() {
        // Because start runs getNetBusinessInfo, it needs a bound VipCenterContract.View.
        getNetBusinessInfo();
    }

    @Override
    public void destroy() {
    }

}
