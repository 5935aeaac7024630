/*
 * Requests a store's secret key from the server and, when data comes back, shows it in a dialog
 * over the given activity. A loading indicator is shown before the request and hidden on both
 * success and failure. start and destroy do nothing.
 */
package com.zalrerio.shop

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.secret.PaiSecretViewManager

import com.zalrerio.ktx.Nullable
import com.zalrerio.shop.model.ParSecretKey
import com.yt.framework.BasePresenter
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.base.activity.BaseActivity
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils

class SecretKeyPresenter constructor(val view: BaseActivity?) : BasePresenter {

    override fun start() {

    }

    override fun destroy() {

    }

    fun getParSecretKey(storeId:String?) {

        view?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.home.getPaiSecretKey")
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner?)
                .addNonNullableData("spKey","")
                .addNonNullableData("storeId",storeId).propose(object : BaseRequest.ResponseCallback<BaseResponse<ParSecretKey?>>() {
                    override fun onSuccess(response: BaseResponse<ParSecretKey?>?, success: Boolean) {
                        view?.hideLoading()
                        val data = response?.data
                        // If the response or its data is null, only the loading indicator is
                        // hidden and no dialog appears.
                        if (data != null) {
                            // The view must also be an AppCompatActivity for this cast; the dialog
                            // shows the key's pasteText.
                            PaiSecretViewManager.showAlertDialog(view as AppCompatActivity?, data.pasteText)
                        }
                        Nullable(data)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        view?.hideLoading()
                        // The raw throwable message is shown with no fallback text, unlike the
                        // default failure handler in RespCallback.
                        ToastUtils.showShortToast(throwable?.message)
                    }
                })


    }

}
