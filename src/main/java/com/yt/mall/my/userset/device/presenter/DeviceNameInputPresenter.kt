/*
 * Sends a device's new alias to the server and shows a loading indicator until a reply or failure
 * arrives. The view is used as the request's LifecycleOwner. On success, the name that was sent is
 * passed back to the view, because the response data, typed Any?, is never read. Failures appear
 * as centered toasts.
 */
package com.yt.mall.my.userset.device.presenter

import androidx.lifecycle.LifecycleOwner

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.my.userset.device.contact.DeviceNameInputContract
import com.yt.util.ToastUtils

/**
 *
 *
 * 设备别名修改
 */
class DeviceNameInputPresenter(private var mView: DeviceNameInputContract.View?) : DeviceNameInputContract.Presenter {

    override fun modifyName(deviceId: String, newName: String) {
        mView?.showLoading(true)
        HopReq.createCancellableReq(mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.ucenter.userdevice.updateName")
                .addNonNullParam("deviceId", deviceId)
                .addNonNullParam("name", newName)
                .start(object : ReqCallback<Any?>() {
                    override fun onSuccess(result: HttpRes<Any?>?) {
                        mView?.hideLoading()
                        // Only the success flag is checked here, not the response data. For
                        // example, success true with null data still counts as renamed.
                        if (result?.success==true) {
                            mView?.modifySuccess(newName)
                        }else{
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
     * Clearing the view makes callbacks that arrive after destroy skip every mView?. call.
     */
    override fun destroy() {
        mView = null
    }
}
