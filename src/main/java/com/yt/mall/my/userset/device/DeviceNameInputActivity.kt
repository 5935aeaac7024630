/*
 * Edits a device's name. Nav.inject in initView fills the device id and current name from the
 * intent extras, and the name is put into the text field. The toolbar's right button sends the id
 * and the trimmed text to the presenter. When modifySuccess is called, the new name goes back to
 * the caller as a RESULT_OK result and the screen closes. The empty, error and no-network
 * callbacks do nothing, so a failed edit leaves the screen open.
 */
package com.yt.mall.my.userset.device

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import cn.zalrerio.ui.widget.YTEditText
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.my.R
import com.yt.mall.my.userset.device.contact.DeviceNameInputContract
import com.yt.mall.my.userset.device.presenter.DeviceNameInputPresenter

class DeviceNameInputActivity : BaseToolBarActivity(), DeviceNameInputContract.View {

    companion object {
        /**
         * These keys match the literal strings the injector reads, but the injector doesn't use
         * these constants, so renaming one here doesn't change what it reads.
         */
        const val ARG_DEVICE_ID = "deviceId"
        const val ARG_DEVICE_NAME = "deviceName"
    }

    /**
     * Public field so the injector class can assign it directly.
     */
    @JvmField
    var mDeviceName: String? = null

    @JvmField
    var mDeviceId: String? = null

    private lateinit var mPresenter: DeviceNameInputContract.Presenter

    override fun setLayoutResId(): Int {
        return R.layout.profile_activity_device_name_input
    }

    override fun initCustomConfig(): CustomUiConfig {
        var customConfig = CustomUiConfig()
        customConfig.mTopbarMiddleAreaName = "设备名称"
        customConfig.mTopbarRightAreaName = "完成"
        customConfig.mTopbarRightColor = ContextCompat.getColor(this, R.color.gray_666666)
        customConfig.rightIcon1Size = 15

        return customConfig
    }

    override fun initData() {
        super.initData()
        setPresenter(DeviceNameInputPresenter(this))
    }

    override fun initView() {
        super.initView()
        // Must run before mDeviceName is read on the next line, or the field would still be null.
        Nav.inject(this)
        // A missing name gives an empty field.
        findViewById<YTEditText>(R.id.deviceNameEt).text = mDeviceName ?: ""
    }

    override fun setPresenter(presenter: DeviceNameInputContract.Presenter) {
        mPresenter = presenter
    }

    override fun modifySuccess(newName: String?) {
        val resultIntent = Intent().apply {
            // The caller reads the result under "newName"; the value is whatever the presenter
            // passes, not the field's text.
            putExtra("newName", newName)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }


    override fun onToolbarRightPress(view: View) {
        super.onToolbarRightPress(view)
        // With no device id the button does nothing.
        mDeviceId?.let {
            val name = findViewById<YTEditText>(R.id.deviceNameEt).text
            // Trimmed, so "  Pad " is sent as "Pad"; text that trims to empty is still sent.
            mPresenter.modifyName(it, name.trim())
        }
    }

    override fun showEmpty() {
    }

    override fun showError(message: String?) {
    }

    override fun showNoNetwork() {
    }
}
