/*
 * Backs the screen for changing the phone number bound to withdrawals. sendCode asks the server to
 * text a code to the given phone, and submit sends a phone and a code to the change-phone request.
 * Both requests report on the main thread and are cancelled when the view stops. The two calls
 * share only the view, so any ordering between them is up to the caller.
 */
package com.yt.mall.shop.income.withdraw.presenter;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingPhoneModifyContract;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;

public class WithdrawSettingPhoneModifyPresenter implements WithdrawSettingPhoneModifyContract.Presenter {


    private WithdrawSettingPhoneModifyContract.View mView;
    public WithdrawSettingPhoneModifyPresenter(WithdrawSettingPhoneModifyContract.View view){
        mView=view;
        view.setPresenter(this);
    }
    @Override
    public void start() {

    }


    /**
     * Compared with the setup flow, both verify-code keys are sent as empty strings and
     * isNoPictureCode is true. sceneType is sent as the string "2", which the existing note ties
     * to changing the phone.
     */
    @Override
    public void sendCode(String phone) {
        ZalrerioRequestHelper
          .createHopRequest()
          .api("1.0.0/mall.mobile.sendMobileCode")
          .onMainThread()
          .cancelRequestOnStop(mView)
          .addNonNullableData("verifyCode","")
          .addNonNullableData("inputVerifyCode","")
          .addNonNullableData("fullVerifyPhone",phone)
          .addNonNullableData("phone",phone)
          .addNonNullableData("sceneType",String.valueOf(2)) //changePhone代表2
          .addNonNullableData("isNoPictureCode",true)
          .addNonNullableData("encryptVerifyCode","e8e87e7a3b7ded187402dd024b3edf45bb027290d5166d172ec2d2d479a8fb8cf8246bcaa8012f6fecdd1381082c944e1508cede5264564abd0ddfac8ce2e299")
          .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
              @Override
              public void onSuccess(BaseResponse<String> response, boolean fromCache) {
                   // Success only toasts the server's message; the view is not updated.
                   ToastUtils.showShortToast( response.message);
              }

              @Override
              public void onFailure(Throwable e) {
                  // A failed send is logged and its message is shown to the user.
                  Logs.e("WithdrawSettingPhoneModifyPresenter",e.getMessage());
                  ToastUtils.showShortToast( e.getMessage());

              }
          });
    }

    /**
     * Sends the new phone with the code under mobileVerifyCode.
     */
    @Override
    public void submit(String phone,String code) {
        ZalrerioRequestHelper
          .createHopRequest()
          .api("1.0.0/mall.fund.changePhone")
          .onMainThread()
          .cancelRequestOnStop(mView)
          .addNonNullableData("phone",phone)
          .addNonNullableData("mobileVerifyCode",code)
          .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
              @Override
              public void onSuccess(BaseResponse<String> response, boolean fromCache) {

                  // Navigation is requested before the toast, so the server's message is shown
                  // after the view has been asked to move on.
                  mView.navigator2NextPage();
                  ToastUtils.showShortToast( response.message);

              }

              @Override
              public void onFailure(Throwable e) {
                    // On failure the screen stays in place and only the error message is toasted.
                    ToastUtils.showShortToast( e.getMessage());
              }
          });


    }

    @Override
    public void destroy() {
        // Releases the view reference when the screen is destroyed.
        mView=null;
    }
}
