/*
 * Lists the signed-in devices in a RecyclerView and lets the user open or delete each one.
 * onResume asks the presenter for the list, and the presenter answers through the View callbacks:
 * showDeviceList fills the adapter, and showEmpty, showError and showNoNetwork switch the
 * StatusLayout. A delete goes to the presenter, and showDelSuccess then reloads the whole list.
 * mPresenter is lateinit, so initData must call setPresenter before onResume or a retry reads it.
 */
package com.yt.mall.my.userset.device

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.my.R
import com.yt.mall.my.userset.device.adapter.DeviceManageAdapter
import com.yt.mall.my.userset.device.contact.DeviceManageContract
import com.yt.mall.my.userset.device.entity.DeviceData
import com.yt.mall.my.userset.device.presenter.DeviceManagePresenter
import com.yt.utils.DisplayUtil

class DeviceManageActivity : BaseToolBarActivity(), DeviceManageContract.View{

    /**
     * Set only through setPresenter; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: DeviceManageContract.Presenter
    /**
     * Built with the activity, so initListener can attach click handlers and showDeviceList can
     * submit items without waiting for view setup.
     */
    private val mAdapter = DeviceManageAdapter()

    override fun setLayoutResId(): Int {
        return R.layout.profile_activity_device_manage
    }

    override fun initCustomConfig(): CustomUiConfig {
        var customConfig = CustomUiConfig()
        customConfig.mTopbarMiddleAreaName = "登录设备管理"

        return customConfig
    }

    override fun initView() {
        super.initView()
        // Retry asks for the list again, and the View callbacks below then update this same
        // StatusLayout.
        findViewById<StatusLayout>(R.id.statusLayout).setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.getDeviceList()
            }
        })
        //添加分割线
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.gray_e8e8e8))
        // The divider is the screen width and 0.5 dp high, converted to pixels, because the
        // vertical decoration draws its drawable at that drawable's own height.
        gradientDrawable.setSize(DisplayUtil.getDisplayWidth(), DisplayUtil.dip2px( 0.5f))
        dividerItemDecoration.setDrawable(gradientDrawable)
        findViewById<RecyclerView>(R.id.manageRecyclerView).addItemDecoration(dividerItemDecoration)

        findViewById<RecyclerView>(R.id.manageRecyclerView).adapter = mAdapter
    }

    override fun initListener() {
        super.initListener()
        mAdapter.setContentClickListener {
            // A device with a null deviceId can't be opened or deleted, so taps on it do nothing.
            if (it.deviceId != null) {
                // Sends the whole DeviceData item, under the key "deviceData", to the detail
                // route.
                Nav.from(this).withObject("deviceData", it).to("/activity/deviceDetail")
            }
        }

        mAdapter.setDelClickListener {
            if (it.deviceId != null) {
                // The row isn't removed here; the list is fetched again once showDelSuccess is
                // called.
                mPresenter.delDevice(it.deviceId)
            }
        }
    }

    override fun initData() {
        super.initData()
        setPresenter(DeviceManagePresenter(this))
    }

    override fun onResume() {
        super.onResume()
        // Fetches the list on every resume, so changes made on the detail screen show up when the
        // user comes back.
        mPresenter.getDeviceList()
    }

    override fun setPresenter(presenter: DeviceManageContract.Presenter) {
        mPresenter = presenter
    }

    override fun showDeviceList(devices: List<DeviceData>) {
        mAdapter.submitList(devices)
    }

    override fun showDelSuccess() {
        // Fetches the full list from the presenter instead of taking the deleted row out of the
        // adapter.
        mPresenter.getDeviceList()
    }

    override fun showEmpty() {
        findViewById<StatusLayout>(R.id.statusLayout).setEmptyContent("暂无已授权设备")
        findViewById<StatusLayout>(R.id.statusLayout).changeState(1)
    }

    override fun showError(message: String?) {
        findViewById<StatusLayout>(R.id.statusLayout).setErrorContent(message)
        // showNoNetwork uses this same state code but sets no text, so it shows whatever error
        // text was set before.
        findViewById<StatusLayout>(R.id.statusLayout).changeState(3)
    }

    override fun showNoNetwork() {
        findViewById<StatusLayout>(R.id.statusLayout).changeState(3)
    }

}
