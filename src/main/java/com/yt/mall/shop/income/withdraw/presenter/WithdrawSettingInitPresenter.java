/*
 * Drives the first-time withdraw verification setup screen. sendCheckCode asks the server to text
 * a code to a phone, and confirm submits a filled WithdrawVerifyForm. Both build a request with
 * ZalrerioRequestHelper, receive callbacks on the main thread and tie the request to the view, so
 * it is cancelled when the view stops. Results come back only as toasts, plus a jump to the
 * success page after a saved form. The constructor registers this presenter with the view, and
 * destroy drops the view reference.
 */
package com.yt.mall.shop.income.withdraw.presenter;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingInitContract;
import com.yt.mall.shop.income.withdraw.model.WithdrawVerifyForm;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

public class WithdrawSettingInitPresenter implements WithdrawSettingInitContract.Presenter {


    private static final String TAG ="WithdrawSettingInit";

    private WithdrawSettingInitContract.View mView;
    public WithdrawSettingInitPresenter(WithdrawSettingInitContract.View view){
        mView=view;
        view.setPresenter(this);
    }

    /**
     * Sends the one input code under both verifyCode and inputVerifyCode, and the one phone under
     * both fullVerifyPhone and phone. It also sends sceneType 4 as an int and isNoPictureCode
     * false.
     */
    @Override
    public void sendCheckCode(String inputCheckCode,String verifyPhone) {

        ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.0/mall.mobile.sendMobileCode")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("verifyCode",inputCheckCode)
                .addNonNullableData("inputVerifyCode",inputCheckCode)
                .addNonNullableData("fullVerifyPhone",verifyPhone)
                .addNonNullableData("phone",verifyPhone)
                .addNonNullableData("sceneType",4)
                .addNonNullableData("isNoPictureCode",false)
                .addNonNullableData("encryptVerifyCode","e8e87e7a3b7ded187402dd024b3edf45bb027290d5166d172ec2d2d479a8fb8cf8246bcaa8012f6fecdd1381082c944e1508cede5264564abd0ddfac8ce2e299")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean fromCache) {
                           // Success only surfaces the server's message; the view is not called,
                           // so nothing on screen changes from here.
                           ToastUtils.showShortToast( response.message);


                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtils.showShortToast( e.getMessage());
                    }
                });
    }

    /**
     * Maps each WithdrawVerifyForm getter onto the request key of the same name. The form itself
     * must be non-null, because its getters are called while the request is being built.
     */
    @Override
    public void confirm(WithdrawVerifyForm withdrawVerifyForm) {

        ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.0/mall.fund.saveVerifyInfo")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("verifyName",withdrawVerifyForm.getVerifyName())
                .addNonNullableData("cardId",withdrawVerifyForm.getCardId())
                .addNonNullableData("inputVerifyCode",withdrawVerifyForm.getInputVerifyCode())
                .addNonNullableData("verifyPhone",withdrawVerifyForm.getVerifyPhone())
                .addNonNullableData("mobileVerifyCode",withdrawVerifyForm.getMobileVerifyCode())
                .addNonNullableData("password",withdrawVerifyForm.getPassword())
                .addNonNullableData("accountPassword",withdrawVerifyForm.getAccountPassword())
                .addNonNullableData("verifyOpenid",withdrawVerifyForm.getVerifyOpenid())
                .addNonNullableData("headImg",withdrawVerifyForm.getHeadImg())
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean fromCache) {
                        // A null response still counts as success and shows the fixed text meaning
                        // "operation succeeded". Otherwise the server's message is shown, and in
                        // both cases the view then moves to the success page.
                        ToastUtils.showShortToast(response == null? "操作成功" : response.message);
                        mView.navigator2SuccessPage();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure the user stays on the form, and only the exception message is
                        // toasted.
                        ToastUtils.showShortToast( e.getMessage());
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
         // Releases the view so the presenter no longer holds it once the screen is gone.
         mView=null;
    }
}
