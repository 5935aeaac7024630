/*
 * Shows a paged, pull-to-refresh list of customer orders, and also handles dialing a phone number
 * and starting an export. Community2cOrderPresenter sends the requests and calls back into this
 * fragment's View methods. setOrders replaces the list after a refresh and addOrders appends after
 * a load-more, while showNoNetwork, showEmpty and showError switch the StatusLayout and turn
 * load-more off. Loading starts through refresh(), which runs when the page becomes visible or
 * resumes while visible. The filter values come from a hosting Community2cOrderActivity; under any
 * other host they are null.
 */
package com.zalrerio.community.order

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.util.DensityUtil
import com.zalrerio.community.R
import com.zalrerio.community.model.Community2cOrder
import com.zalrerio.nav.Nav
import com.refresh.SmartRefreshLayout
import com.refresh.api.RefreshLayout
import com.refresh.listener.OnRefreshLoadMoreListener
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.fragment.PermissionFragment
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.mall.webview.WebUrlMaker
import com.yt.util.ToastUtils
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class Community2cOrderFragment : PermissionFragment(), Community2cOrderContract.View {
    /**
     * Created lazily with this fragment as its view; it keeps the page cursor between refresh and
     * load-more, so one instance must serve both.
     */
    private val mPresenter: Community2cOrderPresenter by lazy { Community2cOrderPresenter(this) }
    private val mAdapter: Community2cOrderAdapter by lazy { Community2cOrderAdapter(this) }
    private var hasInitData = false
    /**
     * Set by callPhone(phone) so the no-argument callPhone can dial the same number again when it
     * is re-run after the permission grant.
     */
    private var mPhoneNum: String? = null
    override fun setLayoutResId(): Int {
        return R.layout.community_fragment_community_2c_order
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Pull-down restarts from the first page with queryOrder(false); pull-up asks for the next
        // page, using the page model the presenter saved from its last success.
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter!!.queryOrder(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.queryOrder(false)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.vRecyclerView).setLayoutManager(LinearLayoutManager(mActivity))
        mAdapter.setOnItemClickListener(object : Community2cOrderAdapter.OnItemClickListener {
            override fun itemClick(community2cOrder: Community2cOrder?, position: Int?) {
                // Navigation happens only when tradeId is non-empty and a position is given; the
                // position and the fixed "customer" argument both go into the detail URL.
                if (community2cOrder?.tradeId?.isNotEmpty() == true && position != null) {
                    Nav.from(mActivity).to(WebUrlMaker.getOrderDetailUrl(community2cOrder?.tradeId, position, "customer"))
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.vRecyclerView).setAdapter(mAdapter)
        // The 10dp item spacing is converted to pixels for the current screen density.
        requireView().findViewById<RecyclerView>(R.id.vRecyclerView).addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(10f)))
    }

    /**
     * Last value received by setUserVisibleHint; onResume reads it so that only the visible page
     * reloads.
     */
    private var mVisibleToUser = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mVisibleToUser = isVisibleToUser
        // 通过 stateLayout 是否为 null 来判断视图是否已被初始化
        if (isVisibleToUser && stateLayout != null) {
            refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground while this page is visible reloads from the first page.
        if (mVisibleToUser) {
            refresh()
        }
    }

    /**
     * The presenter is held directly in mPresenter, so the one passed in here is ignored.
     */
    override fun setPresenter(presenter: Community2cOrderContract.Presenter?) {
    }

    /**
     * Closing the header and footer stops any running refresh animation. This uses the same
     * changeState value as showError and differs only in logo type (2 instead of 1) and in its
     * fixed message.
     */
    override fun showNoNetwork() {
        hideLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).closeHeaderOrFooter()
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).setErrorLogoType(2)
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).setErrorContent("网络开小差了～")
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).changeState(3)
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).setBtnReloadVisibility(false)
    }

    /**
     * Called by setOrders when the first page is null or empty; it shows the fixed empty text
     * under state value 1.
     */
    override fun showEmpty() {
        hideLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).closeHeaderOrFooter()
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).setEmptyContent("这里还没有订单哦～")
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).changeState(1)
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).setBtnReloadVisibility(false)
    }

    override fun showError(message: String?) {
        hideLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).closeHeaderOrFooter()
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).setErrorLogoType(1)
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).setErrorContent(message)
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).changeState(3)
        requireView().findViewById<StatusLayout>(R.id.vStatusLayout).setBtnReloadVisibility(false)
    }

    /**
     * Always reloads from the first page. The presenter checks the network and shows loading
     * itself.
     */
    fun refresh() {
        hasInitData = true
        mPresenter!!.queryOrder(false)
    }

    /**
     * Read by the presenter on every order request as the communityStatus parameter. It is null
     * when the host is not a Community2cOrderActivity.
     */
    override fun getStatus(): String? {
        if (mActivity is Community2cOrderActivity) {
            return (mActivity as Community2cOrderActivity?)!!.getStatus()
        }
        return null
    }

    override fun getSearchKey(): String? {
        if (mActivity is Community2cOrderActivity) {
            return (mActivity as Community2cOrderActivity?)!!.getSearchKey()
        }
        return null
    }

    /**
     * The last setEnableLoadMore call overrides the false set by showEmpty, so load-more follows
     * hasMore in both branches.
     */
    override fun setOrders(list: MutableList<Community2cOrder>?, hasMore: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).closeHeaderOrFooter()
        if (list.isNullOrEmpty()) {
            showEmpty()
        } else {
            // Switches the StatusLayout back to value 0, the state this fragment uses whenever it
            // has items to show.
            requireView().findViewById<StatusLayout>(R.id.vStatusLayout).changeState(0)
            mAdapter.setItems(list)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).setEnableLoadMore(hasMore)
    }

    /**
     * Hands the page to the adapter as it is, with no empty check, and unlike setOrders it never
     * switches to the empty state.
     */
    override fun addOrders(list: MutableList<Community2cOrder>?, hasMore: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).closeHeaderOrFooter()
        mAdapter.addItems(list)
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).setEnableLoadMore(hasMore)
    }

    /**
     * A failed load-more keeps the current list and only shows a toast. A failed refresh falls
     * back to showError(message), which also turns load-more off.
     */
    override fun showError(msg: String?, isLoadMore: Boolean) {
        hideLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.vRefreshLayout).closeHeaderOrFooter()
        if (isLoadMore) {
            ToastUtils.showShortToast(msg)
        } else {
            showError(msg)
        }
    }

    fun callPhone(phone: String?) {
        mPhoneNum = phone
        callPhone()
    }

    /**
     * EasyPermissions calls this method again once the CALL_PHONE_CODE request is granted, so it
     * takes no parameter and reads the stored mPhoneNum instead.
     */
    @AfterPermissionGranted(CALL_PHONE_CODE)
    fun callPhone() {
        val permission = Manifest.permission.CALL_PHONE
        if (EasyPermissions.hasPermissions(mActivity, permission)) {
            if (!TextUtils.isEmpty(mPhoneNum)) {
                // ACTION_DIAL opens the dialer with the number filled in and needs the user to
                // place the call. A null or empty number is skipped without any message.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mPhoneNum"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        } else {
            EasyPermissions.requestPermissions(this, "为保证App正常使用请授予电话权限", CALL_PHONE_CODE, permission)
        }
    }

    /**
     * The start and end strings are passed unchanged to the presenter as beginTime and endTime.
     */
    fun export(start: String, end: String) {
        mPresenter!!.export(start, end)
    }

    /**
     * Only a true result counts as success. Null or false shows msg as a toast, and msg can be
     * null when the response had no alterMessage.
     */
    override fun exportResult(result: Boolean?, msg: String?) {
        hideLoading()
        if (result == true) {
            if (mActivity is Community2cOrderActivity) {
                (mActivity as Community2cOrderActivity?)!!.exportSuccess()
            }
        } else {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The same code is passed to requestPermissions and to the annotation; they must match, or
         * the method is not re-run after the grant.
         */
        const val CALL_PHONE_CODE = 123
    }
}
