/*
 * Submits a new withdraw password. modify shows loading and sends the single input to the
 * change-password request. On success it toasts the server's message and moves to the next page;
 * on failure it toasts the error and dismisses loading, so the screen can be retried.
 */
package com.yt.mall.shop.income.withdraw.presenter;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingPwdModifyContract;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

public class WithdrawSettingPwdModifyPresenter implements WithdrawSettingPwdModifyContract.Presenter {


    private WithdrawSettingPwdModifyContract.View mView;
    public WithdrawSettingPwdModifyPresenter(WithdrawSettingPwdModifyContract.View view){
        mView=view;
        view.setPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void modify(String inputPwd) {
        mView.displayLoading();
        // The same inputPwd goes under both password and confirmPassword, so this call can never
        // send two differing values. Any check between two entries has to happen before modify is
        // called.
        ZalrerioRequestHelper
          .createHopRequest()
          .api("1.0.0/mall.fund.changePassword")
          .onMainThread()
          .cancelRequestOnStop(mView)
          .addNonNullableData("password",inputPwd)
          .addNonNullableData("confirmPassword",inputPwd)
          .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
              @Override
              public void onSuccess(BaseResponse<Object> objectBaseResponse, boolean fromCache) {
                  // Success does not dismiss loading here; the view moves on through
                  // navigator2NextPage instead.
                  ToastUtils.showShortToast(objectBaseResponse.message);
                  //导航到下一个界面
                  mView.navigator2NextPage();
              }

              @Override
              public void onFailure(Throwable e) {
                  // On failure the error is toasted, the loading is dismissed and the screen stays
                  // so the user can try again.
                  ToastUtils.showShortToast(e.getMessage());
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
