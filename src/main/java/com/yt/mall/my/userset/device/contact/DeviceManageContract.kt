/*
 * Defines the view and presenter for managing the user's devices. The presenter loads the devices
 * and passes them to showDeviceList. It also deletes a device by its id, after which the view
 * receives showDelSuccess.
 */
package com.yt.mall.my.userset.device.contact

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.my.userset.device.entity.DeviceData

/**
 *
 * 设备管理
 */
interface DeviceManageContract {

    interface View : BaseView<Presenter> {

        /**
         * 展示设备列表
         */
        fun showDeviceList(devices: List<DeviceData>)

        /**
         * 显示设备删除成功
         */
        fun showDelSuccess()
    }

    interface Presenter : BasePresenter {

        /**
         * 获取设备列表
         */
        fun getDeviceList()

        /**
         * 删除设备
         */
        fun delDevice(deviceId: String)
    }
}
