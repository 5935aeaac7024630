/*
 * Defines the view and presenter for renaming a device. The presenter sends the new name for a
 * device id, and on success the view receives a name through modifySuccess.
 */
package com.yt.mall.my.userset.device.contact

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 *
 * 设备别名修改
 */
interface DeviceNameInputContract {

    interface View : BaseView<Presenter> {

        /**
         * 修改成功
         *
         * @param newName
         */
        fun modifySuccess(newName: String?)
    }

    interface Presenter : BasePresenter {

        /**
         * 修改名称
         *
         * @param deviceId
         * @param newName
         */
        fun modifyName(deviceId: String, newName: String)
    }
}
