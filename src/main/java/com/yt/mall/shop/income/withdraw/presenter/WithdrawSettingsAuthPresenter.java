/*
 * Handles a phone verification step. send asks the server to text a code, and next checks the code
 * the user entered before letting the view advance. Both take sceneType from the caller, so one
 * presenter can serve several scenes. Requests report on the main thread and are cancelled when
 * the view stops.
 */
package com.yt.mall.shop.income.withdraw.presenter;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingAuthContract;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;

public class WithdrawSettingsAuthPresenter implements WithdrawSettingAuthContract.Presenter {


    public final static String TAG="WithdrawAuthPresenter";
    private WithdrawSettingAuthContract.View mView;
    public WithdrawSettingsAuthPresenter(WithdrawSettingAuthContract.View mView){
        this.mView=mView;
        mView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    //发送获取验证码
    @Override
    public void send(String validationCode,String fullVerifyPhone,int sceneType,boolean isNoPictureCode) {

        // This is the same send-code request as the other screens, but every value comes from the
        // caller. validationCode is duplicated under verifyCode and inputVerifyCode, and the phone
        // under fullVerifyPhone and phone. sceneType is turned into a string, so 2 becomes "2".
        ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.0/mall.mobile.sendMobileCode")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("verifyCode",validationCode)
                .addNonNullableData("inputVerifyCode",validationCode)
                .addNonNullableData("fullVerifyPhone",fullVerifyPhone)
                .addNonNullableData("phone",fullVerifyPhone)
                .addNonNullableData("sceneType",String.valueOf(sceneType))
                .addNonNullableData("isNoPictureCode",isNoPictureCode)
                .addNonNullableData("encryptVerifyCode","e8e87e7a3b7ded187402dd024b3edf45bb027290d5166d172ec2d2d479a8fb8cf8246bcaa8012f6fecdd1381082c944e1508cede5264564abd0ddfac8ce2e299")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean fromCache) {
                        // Success only toasts the server's message; the view is not told that a
                        // code was sent.
                        ToastUtils.showShortToast( response.message);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed send is logged under TAG and its message is shown to the user.
                        Logs.e(TAG,e.getMessage());
                        ToastUtils.showShortToast( e.getMessage());

                    }
                });
    }


    /**
     * Here sceneType is sent as an int, while send converts it to a string. Only a successful
     * check calls navigator2NextPage; a failed one toasts the error and keeps the user on the
     * page.
     */
    @Override //下一步
    public void next(int sceneType,String code) {

        ZalrerioRequestHelper
          .createHopRequest()
          .api("1.0.0/mall.mobile.checkMobileCode")
          .onMainThread()
          .cancelRequestOnStop(mView)
          .addNonNullableData("sceneType",sceneType)
          .addNonNullableData("mobileVerifyCode",code)
          .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
              @Override
              public void onSuccess(BaseResponse<String> response, boolean fromCache) {
                   mView.navigator2NextPage();
              }

              @Override
              public void onFailure(Throwable e) {
                  ToastUtils.showShortToast(e.getMessage());
              }
          });

    }

    /**
     * Unlike the other withdraw presenters with a view field, this one keeps its view reference
     * after destroy.
     */
    @Override
    public void destroy() {

    }
}
