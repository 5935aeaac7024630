/*
 * Runs device authorization through two requests: one asks the server to send an SMS code, and the
 * other submits the entered code to bind this device. Each request shows a loading indicator
 * first. Outcomes go to the view or appear as a centered toast. Requests are created with the view
 * as their LifecycleOwner, so a non-null view must also be a LifecycleOwner or the cast throws.
 * After destroy, the view reference is null, so later callbacks reach nothing through mView.
 */
package com.yt.mall.my.userset.device.presenter

import androidx.lifecycle.LifecycleOwner

import com.yt.framework.BasePresenter
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.my.userset.device.contact.DeviceAuthorizeContract
import com.yt.util.ToastUtils

/**
 * 设备认证
 */
class DeviceAuthorizePresenter(private var mView: DeviceAuthorizeContract.View?) : BasePresenter, DeviceAuthorizeContract.Presenter {

    companion object {
        /**
         * Sent as the type parameter of the send-code request.
         */
        private const val SEND_SMS_CODE_TYPE = 9
    }

    override fun getVerificationCode() {
        mView?.showLoading(true)
        HopReq.createCancellableReq(mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.ucenter.sms.sendCodeWithLogin")
                .addNonNullParam("type", SEND_SMS_CODE_TYPE)
                .start(object : ReqCallback<Boolean?>() {
                    override fun onSuccess(result: HttpRes<Boolean?>?) {
                        mView?.hideLoading()
                        // Sending counts as successful only when the response flag and its Boolean
                        // data are both true. A success response with false or null data goes down
                        // the failure path with the server message.
                        if (result?.success == true && result.data==true) {
                            mView?.setVerificationCodeSuccess("验证码已发送")
                        }else{
                            mView?.setVerificationCodeFailure(result?.message)
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView?.hideLoading()
                        mView?.setVerificationCodeFailure(msg)
                    }

                })
    }

    override fun authorizeDevice(smsCode: String) {
        mView?.showLoading(true)
        HopReq.createCancellableReq(mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.ucenter.user.bindDevice")
                .addNonNullParam("code",smsCode)
                .start(object : ReqCallback<Boolean?>(){
                    override fun onSuccess(result: HttpRes<Boolean?>?) {
                        // Success does not hide the loading indicator here, unlike both failure
                        // paths. Those hide it and show the message as a toast instead of calling
                        // back to the view.
                        if(result?.success==true && result.data==true){
                            mView?.authorizeSuccess()
                        }else{
                            mView?.hideLoading()
                            ToastUtils.showInCenter(result?.message)
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView?.hideLoading()
                        ToastUtils.showInCenter(msg)
                    }

                })
    }

    override fun start() {

    }

    /**
     * Nulling the view turns every mView?. call in still-pending callbacks into a no-op.
     */
    override fun destroy() {
        mView = null
    }
}
