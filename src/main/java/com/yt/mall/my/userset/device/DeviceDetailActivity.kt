/*
 * Shows the name, model, last login time and authorization time of one device passed in through
 * Nav arguments. Tapping the name row opens the name input route for a result. A RESULT_OK reply
 * updates the DeviceData's name in place and refreshes the label.
 */
package com.yt.mall.my.userset.device

import android.app.Activity
import android.content.Intent

import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.my.R
import com.yt.mall.my.userset.device.entity.DeviceData

import kotlinx.android.synthetic.main.profile_activity_device_detail.*

class DeviceDetailActivity : BaseToolBarActivity() {

    // @JvmField exposes a plain field so the injector can assign it directly.
    @JvmField
    var mDeviceData: DeviceData? = null

    override fun setLayoutResId(): Int {
        return R.layout.profile_activity_device_detail
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "设备详情"
        }
    }

    override fun initListener() {
        super.initListener()

        deviceNameLl.setOnClickListener {
            // Does nothing when no device data was injected.
            mDeviceData?.let { deviceData ->
                Nav.from(this)
                    .withString("deviceId", deviceData.deviceId)
                    .withString("deviceName", deviceData.name)
                    .to("/activity/deviceNameInput", REQUEST_CODE)
            }
        }
    }

    override fun initView() {
        super.initView()

        // Must run before the views are filled, because mDeviceData stays null until injection;
        // without data every label keeps its layout default.
        Nav.inject(this)

        mDeviceData?.let { deviceData ->
            deviceNameTv.text = deviceData.name
            deviceTypeTv.text = deviceData.model
            loginTimeTv.text = deviceData.lastLoginTimeStr
            authorizeTimeTv.text = deviceData.authorizeTimeStr
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only resultCode is tested, so a RESULT_OK from any request is treated as a rename; a
        // missing newName extra keeps the old name.
        if (Activity.RESULT_OK == resultCode) {
            mDeviceData?.let { deviceData ->
                deviceData.name = data?.getStringExtra(RESULT_NEW_NAME) ?: deviceData.name
            }
            deviceNameTv.text = mDeviceData?.name
        }
    }

    companion object {
        const val ARG_DEVICE_DATA = "deviceData"

        const val REQUEST_CODE = 10

        const val RESULT_NEW_NAME = "newName"
    }
}
