/*
 * Sends changed WeChat authentication details (name, avatar, ID number and openid) to the
 * change-authentication request. submit shows loading first. On either outcome loading is
 * dismissed and a toast is shown, and only success moves the view on to the next page.
 */
package com.yt.mall.shop.income.withdraw.presenter;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingWechatModifyContract;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

public class WithdrawSettingWechatModifyPresenter implements WithdrawSettingWechatModifyContract.Presenter {


    private WithdrawSettingWechatModifyContract.View mView;
    public WithdrawSettingWechatModifyPresenter(WithdrawSettingWechatModifyContract.View view){
        mView=view;
        view.setPresenter(this);
    }
    @Override
    public void start() {

    }


    /**
     * Parameter names differ from the request keys: wechatName is sent as verifyName, wechatImg as
     * headImg, idenNumber as cardId and openId as verifyOpenid.
     */
    @Override
    public void submit(String wechatName,String wechatImg ,String idenNumber ,String openId) {

        mView.displayLoading();

        ZalrerioRequestHelper
          .createHopRequest()
          .api("1.0.0/mall.fund.changeAuthentication")
          .onMainThread()
          .cancelRequestOnStop(mView)
          .addNonNullableData("cardId",idenNumber)
          .addNonNullableData("verifyName",wechatName)
          .addNonNullableData("verifyOpenid",openId)
          .addNonNullableData("headImg",wechatImg)
          .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
              @Override
              public void onSuccess(BaseResponse<String> response, boolean fromCache) {
                  // This toasts response.data rather than response.message. When the response or
                  // its data is null, a null text is passed to the toast.
                  ToastUtils.showShortToast( response == null || response.data == null ? null : response.data);
                  mView.dismissLoading();
                  //导航到下一个界面
                  mView.navigator2NextPage();
              }

              @Override
              public void onFailure(Throwable e) {
                  ToastUtils.showShortToast( e.getMessage());
                  mView.dismissLoading();
              }
          });




    }

    @Override
    public void destroy() {
        // Releases the view reference when the screen is destroyed.
        mView=null;
    }
}
