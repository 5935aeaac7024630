/*
 * Loads the user's device list and unbinds devices, passing the view as the LifecycleOwner of each
 * request. The list request maps the server outcome onto the view's list, empty and error states.
 * Deletion reports through showDelSuccess or a centered toast. Neither method shows a loading
 * indicator, yet delDevice hides one whenever its request completes.
 */
package com.yt.mall.my.userset.device.presenter

import androidx.lifecycle.LifecycleOwner

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.my.userset.device.contact.DeviceManageContract
import com.yt.mall.my.userset.device.entity.DeviceData
import com.yt.util.ToastUtils

/**
 *
 *
 * 设备管理presenter
 */
class DeviceManagePresenter(private var mView: DeviceManageContract.View?) : DeviceManageContract.Presenter {

    override fun getDeviceList() {
        HopReq.createCancellableReq(mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.ucenter.userdevice.all")
                .start(object : ReqCallback<List<DeviceData>>() {
                    override fun onSuccess(result: HttpRes<List<DeviceData>>?) {
                        if (result?.success == true) {
                            // Non-empty data goes straight to the view. A successful response with
                            // null or empty data still sends an empty ArrayList before showEmpty,
                            // so the view always receives a list on success.
                            if (!result.data.isNullOrEmpty()) {
                                mView?.showDeviceList(result.data)
                                return
                            } else {
                                mView?.showDeviceList(ArrayList())
                                mView?.showEmpty()
                                return
                            }
                        }
                        // Reached only for a null or unsuccessful response, because both success
                        // branches above return early.
                        mView?.showError(result?.message)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView?.showError(msg)
                    }
                })
    }

    override fun delDevice(deviceId: String) {
        HopReq.createCancellableReq(mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.ucenter.userdevice.unbind")
                .addNonNullParam("deviceId",deviceId)
                .start(object : ReqCallback<Boolean?>(){
                    override fun onSuccess(result: HttpRes<Boolean?>?) {
                        mView?.hideLoading()
                        // Deletion counts only when the flag and the Boolean data are both true.
                        // For example, success with null data is treated as a failure and its
                        // message is toasted.
                        if(result?.success==true && result.data==true){
                            mView?.showDelSuccess()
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
     * Dropping the view reference makes callbacks that arrive later do nothing through mView.
     */
    override fun destroy() {
        mView = null
    }
}
