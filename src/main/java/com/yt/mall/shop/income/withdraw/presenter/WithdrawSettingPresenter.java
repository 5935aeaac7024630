/*
 * Loads the withdraw settings overview screen. start checks connectivity first, then fires two
 * independent requests: the collection index, whose result goes to displayContent, and the user
 * profile, whose result goes to showPayPasswordState. Each request shows loading and hides it when
 * it completes, in whatever order they finish. destroy does nothing, so the view reference is
 * kept.
 */
package com.yt.mall.shop.income.withdraw.presenter;

import com.yt.framework.repository.DataException;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingContract;
import com.yt.mall.shop.income.withdraw.model.UserProfile;
import com.yt.mall.shop.income.withdraw.model.WithdrawVerifyInfo;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;

public class WithdrawSettingPresenter implements WithdrawSettingContract.Presenter {



    private WithdrawSettingContract.View view;

    public WithdrawSettingPresenter(WithdrawSettingContract.View view) {

         this.view = view;

         view.setPresenter(this);
    }
    @Override
    public void start() {


        // Without a network neither request is made. The view shows its no-network state instead,
        // and loading is never shown.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork();
            return;
        }

        view.showLoading(true);
        ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.0/mall.fund.collectionIndex")
                .onMainThread()
                .cancelRequestOnStop(view)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<WithdrawVerifyInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<WithdrawVerifyInfo> response, boolean fromCache) {

                        // Starts as null, so a missing response or missing data reaches
                        // displayContent as null rather than as an error. displayContent therefore
                        // has to accept null.
                        WithdrawVerifyInfo withdrawVerifyInfo =null;
                        if(response !=null &&response.data !=null){
                            withdrawVerifyInfo = response.data;

                        }
                        //可能是空数据，但确实是没有错误的
                        view.displayContent(withdrawVerifyInfo);
                        view.hideLoading();


                    }
                    @Override
                    public void onFailure(Throwable e) {
                        // Loading is hidden first. An error message is shown only when a throwable
                        // is actually passed, so a null one leaves the screen without any message.
                        view.hideLoading();
                        if(e!=null){
                            view.showError(e.getMessage());
                        }

                    }
                });

          // Called right after the first request is queued, not after it finishes. Both requests
          // are in flight together and may complete in either order.
          getUserProfile();

    }

     /**
      * Fetches the profile that says whether a payment password and a bound phone exist. If the
      * response or its data is null, showPayPasswordState is still called, with null, and a reason
      * is toasted.
      */
     private void getUserProfile(){


         view.showLoading(true);
         ZalrerioRequestHelper
                 .createHopRequest()
                 .api("1.0.0/ustone.user.getUserProfile")
                 .onMainThread()
                 .cancelRequestOnStop(view)
             .propose(new BaseRequest.ResponseCallback<BaseResponse<UserProfile>>() {
                 @Override
                 public void onSuccess(BaseResponse<UserProfile> response, boolean fromCache) {
                        
                     view.hideLoading();
                     if(response !=null &&response.data !=null){
                      //可能是没有密码的

                        view.showPayPasswordState(response.data);

                     }else{
                         //有问题的
                         view.showPayPasswordState(null);
                         // With no response at all, the shared DataException null-data message is
                         // used. Otherwise the server's own message explains the missing data.
                         ToastUtils.showShortToast(response == null ? DataException.DATA_NULL().getMessage() : response.message);

                     }
                 }

                 @Override
                 public void onFailure(Throwable e) {
                     view.hideLoading();
                     ToastUtils.showShortToast(e.getMessage());
                 }
             });
     }


    /**
     * Nothing is released here; the view reference stays until the presenter itself is dropped.
     */
    @Override
    public void destroy() {

    }
}
