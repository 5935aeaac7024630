/*
 * The profile tab screen. It creates a MyProfilePresenter, fires requests at it, and receives the
 * results back through the MyContract.View callbacks. Those callbacks feed a MyProfileAdapter, a
 * recommendation list, a customer-service action sheet and several dialogs and popups. onCreate
 * and onResume start the loads; handleViewData builds or updates the list and chains the badge and
 * ad-banner requests. Each beginRecordEvent key ("profileCount", "graphContent", "shopCount") is
 * closed by endRecordEvent in the callback that delivers that data. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.yt.mall.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.data.AdDataItem
import cn.zalrerio.biz.resources.view.ADBottomPopup
import cn.zalrerio.ui.widget.actionsheet.YTActionItem
import cn.zalrerio.ui.widget.actionsheet.YTActionSheet
import cn.zalrerio.ui.widget.actionsheet.YTOnActionListener
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.TabActivity
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.model.Layer
import com.yt.mall.my.adapter.MyProfileAdapter
import com.yt.mall.my.adapter.ProfileHeaderViewHolder
import com.yt.mall.my.hiwallet.HiWalletActivateDialog
import com.yt.mall.my.hiwallet.entity.HiWalletActiveInfo
import com.yt.mall.my.photochargeoff.RefreshEvent
import com.yt.mall.my.response.MyProfileBaseData
import com.yt.mall.my.response.UserProfileShopById
import com.yt.mall.my.stripbillremind.BillRemindDate
import com.yt.mall.my.stripbillremind.BillRemindDialogFragment
import com.yt.mall.recommend.controller.concat.RecommendConcatController
import com.yt.mall.webview.WebUrlMaker
import com.yt.statistics.YtStatService
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.UserDefault
import com.yt.utils.ResourceUtil
import com.yt.utils.SPUtil

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AutoTracePage(title = "我的页面", eventId = "6.1.2.0.0", areaExpose = true)
class MyActivity : TabActivity(), MyContract.View {

    /**
     * Stays null until the first handleViewData, so adapter updates that arrive earlier are
     * dropped except where a value is cached separately.
     */
    internal var mAdapter: MyProfileAdapter? = null
    internal var myProfilePresenter: MyContract.Presenter? = null
    internal var customServiceDialog: YTActionSheet? = null
    private val showGuideKey = "my_profile_show_guide_key"
    /**
     * Cached because setProfitCount can arrive before the adapter exists; handleViewData passes
     * this value into the new adapter.
     */
    private var mProfitCount: Int? = null
    private var mADBottomPopup: ADBottomPopup? = null
    /**
     * The latest profile data; handleViewData stores it and passes its shopInfo to generateMenu.
     */
    private var mAllInfoData: UserProfileShopById? = null
    /**
     * Built once on the first reminder and reused for later ones, so its button listener is
     * attached only once.
     */
    internal var mBillRemindDialogFragment: BillRemindDialogFragment? = null

    internal var statusLayout: StatusLayout? = null

    /**
     * Guarded by a null check in initView, so the grid span and controller flags are set up only
     * once.
     */
    private var mRecommendController: RecommendConcatController? = null

    override fun initCustomConfig(): CustomUiConfig? {
        return null
    }

    /**
     * Left empty because onCreate builds the presenter directly and hands it this view through
     * setMyView.
     */
    override fun setPresenter(presenter: MyContract.Presenter) {

    }

    /**
     * Passed into the adapter. Profit clicks go to the presenter; customer-service clicks open the
     * action sheet that generateMenu fills.
     */
    private val mHeaderClickListener = object : ProfileHeaderViewHolder.OnProfitViewClickListener {
        override fun onProfitViewClicked() {
            this@MyActivity.myProfilePresenter?.clickMyProfit()
        }

        override fun onCustomerServiceClicked() {
            this@MyActivity.customServiceDialog?.show();
        }
    }

    override fun onToolbarRightPress(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSelfTabId(R.id.my)
        // On API 21 and above the status bar is made transparent and the layout is drawn
        // underneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.transparent)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Needed for handleRefreshEvent to receive events; this registration must be matched by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        myProfilePresenter = MyProfilePresenter()
        // The view is set before any request so that every result can call back into this
        // activity.
        myProfilePresenter?.setMyView(this)
        var userDefault = UserDefault.getInstance()
        var qiyuInfo = userDefault.qiyuInfo
        // The qiyu info is fetched only when nothing is cached; onNewIntent repeats the same
        // check.
        if (TextUtils.isEmpty(qiyuInfo)) {
            myProfilePresenter?.getQiyuInfo()
        }
        // Starts the "profileCount" timing, which setProfitCount ends.
        beginRecordEvent("profileCount")
        myProfilePresenter?.getProfitCount()
    }

    override fun onDestroy() {
        // Dismisses the bottom popup and drops its reference before the activity is torn down.
        mADBottomPopup?.dismiss()
        mADBottomPopup = null
        EventBus.getDefault().unregister(this);
        super.onDestroy()
    }

    /**
     * A delivered intent does not rerun onCreate, so the empty-qiyu check is repeated here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        var userDefault = UserDefault.getInstance()
        var qiyuInfo = userDefault.qiyuInfo
        if (qiyuInfo.isNullOrEmpty()) {
            myProfilePresenter?.getQiyuInfo()
        }
    }

    override fun setLayoutResId(): Int = R.layout.profile_activity_my

    override fun onResume() {
        super.onResume()
        // Profile data and bill reminders reload on every resume; the "graphContent" timing begun
        // here is ended in handleViewData.
        beginRecordEvent("graphContent")
        myProfilePresenter?.loadShopInfoByGraphQL()
        myProfilePresenter?.getRemindRepayData()
    }

    override fun initView() {
        super.initView()
        customServiceDialog = YTActionSheet(this)
        // Wraps the root layout. handleViewData switches it to state 0, and showError and
        // showNoNetwork switch it to state 3.
        statusLayout = StatusLayout(this, findViewById<RelativeLayout>(R.id.myProfileRootRl), 0);
        statusLayout?.setErrorListener(object : StatusLayout.ErrorListener {
            // A retry reloads only the profile query, not the profit count or the reminders.
            override fun onRetry() {
                myProfilePresenter?.loadShopInfoByGraphQL()
            }
        })
        statusLayout?.setBackgroundColor(resources.getColor(R.color.gray_f1f2f3))

        if (mRecommendController == null) {
            val layoutManager = findViewById<RecyclerView?>(R.id.recycler)?.layoutManager
            if (layoutManager is StaggeredGridLayoutManager) {
                // The span count is forced to 2 before the recommendation controller takes over
                // the recycler.
                layoutManager.spanCount = 2
            }
            mRecommendController = RecommendConcatController(this, findViewById(R.id.recycler)).also {
                it.showBoundPadding = true
                it.showTitle = true
                it.isTopListDynamic = true
            }
        }
    }

    /**
     * On the first call this creates the adapter with the cached profit count, attaches the top
     * list and appends recommendations once. Later calls only swap in the new profile data, so the
     * recommendations are not appended again on each resume.
     */
    override fun handleViewData(infoData: UserProfileShopById?) {
        statusLayout?.changeState(0)
        mAllInfoData = infoData
        if (mAdapter == null) {
            mAdapter = MyProfileAdapter(this, infoData, mProfitCount, mHeaderClickListener).apply {
                mRecommendController?.showTopList(this)
                mRecommendController?.appendRecommend(161)
            }

        } else {
            mAdapter?.updateProfileData(infoData)
        }
        // The customer-service menu is rebuilt from each fresh shopInfo, because the shop level
        // and account managers can change.
        generateMenu(mAllInfoData?.shopInfo)
        beginRecordEvent("shopCount")
        // The badge result arrives in setBadgeNumber, which ends the "shopCount" timing.
        myProfilePresenter?.loadBadgeNumber()
        endRecordEvent("graphContent");
        // The banner result comes back through setAdBanner.
        myProfilePresenter?.queryAdBanner(30)
    }

    override fun setAdBanner(data: AdData?) {
        mAdapter?.updateResourcesListData(data);
        handleBottomPopup(data)
    }

    private fun handleBottomPopup(data: AdData?) {
        // Defers the popup until bottom_ly is about to draw, so the anchor view has been laid out
        // when the popup is shown.
        findViewById<FrameLayout>(R.id.bottom_ly)?.run {
            viewTreeObserver?.run {
                // The observer is captured here because a view's ViewTreeObserver can be replaced;
                // removal is tried only while this one is alive.
                val observer: ViewTreeObserver = this
                addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        if (observer.isAlive) {
                            // The listener removes itself, so each setAdBanner call triggers
                            // setBottomPopup only once.
                            observer.removeOnPreDrawListener(this)
                        }
                        setBottomPopup(data)
                        // Returning true lets the current frame draw normally.
                        return true
                    }
                })
            }
        }
    }

    fun showGuideImg() {
        // Shown only while the stored flag is still at its default of true; a tap hides the guide
        // and stores false, so it never appears again.
        if (SPUtil.getBoolenFromKey(showGuideKey, true)) {
            var myGuide = findViewById<ImageView>(R.id.my_guide)
            myGuide.setImageResource(R.drawable.my_guide)
            myGuide.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PluginAgent.onClick(v)
                    myGuide.visibility = View.GONE
                    SPUtil.putBoolenToKey(showGuideKey, false)
                }

            })
            myGuide.visibility = View.VISIBLE
        }
    }

    override fun setBadgeNumber(badgeNumber: MutableMap<String, Int>) {
        mAdapter?.updateBadgeViewNumber(badgeNumber)
        // Closes the timing opened in handleViewData before loadBadgeNumber was called.
        endRecordEvent("shopCount");
    }

    override fun showError(message: String) {
        statusLayout?.setErrorContent(message)
        statusLayout?.changeState(3)
    }

    override fun showNoNetwork() {
        // Only the state changes here, so any error text set earlier stays on screen.
        statusLayout?.changeState(3)
    }

    override fun showEmpty() {
    }

    fun navigator2OtherPage() {
        // The inner URL is percent-encoded so that its own characters are not read as part of the
        // outer deep link's query.
        var url = "hipacapp://mall/openwebview?url=" + Uri.encode("http://cn.mikecrm.com/M3M1Dv8")
        Nav.from(this).to(url)
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshEvent(event: RefreshEvent) {
        mAdapter?.refreshUnReadMessageCount()
    }

    override fun getRemindRepayData(date: BillRemindDate?) {
        // Nothing is shown unless remind is exactly true; a null date counts as false.
        if (date?.remind == true) {
            if (mBillRemindDialogFragment == null) {
                mBillRemindDialogFragment = BillRemindDialogFragment()
                mBillRemindDialogFragment?.let {
                    it.setBtnClickListener(object : BillRemindDialogFragment.BtnClickListener {
                        override fun later(billId: String?) {
                            // "Later" hands the bill id to the presenter; "repayment" opens the
                            // HiAccount web page.
                            myProfilePresenter?.setBillRemindRepayLater(billId)
                        }

                        override fun repayment() {
                            Nav.from(this@MyActivity).to(WebUrlMaker.getHiAccount())
                        }
                    })
                }
                // Made non-cancelable so the user has to choose one of the two buttons.
                mBillRemindDialogFragment?.setCancelable(false)
            }
            mBillRemindDialogFragment?.let {
                // The fragment is shown first and then given the date, on every call that has
                // remind set.
                showDialogFragment(it)
                it.setHiperiodBillRemind(date)
            }

        }
    }

    /**
     * Returns true only when the activity is not finishing, getIsShow() is non-zero and imgUrl is
     * non-empty; the whole layer is passed to the route. For example, isShow 1 with an empty
     * imgUrl returns false.
     */
    override fun setActivityDialog(layer: Layer): Boolean {
        if (!isFinishing) {
            layer.apply {
                if (getIsShow() != 0) {
                    this.imgUrl?.let {
                        if (it.isNotEmpty()) {
                            Nav.from(this@MyActivity).withObject("layer", this).to("/activity/ActivityDialog")
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun setWsQuotaOverdueRemind(map: ArrayMap<Any, Any>?): Boolean {
        map?.let {
            // Safe casts turn wrongly typed map values into null, and a null remind, title or
            // message suppresses the dialog.
            val remind: Boolean? = it["remind"] as? Boolean
            val title: String? = it["title"] as? String
            val remindMsg: String? = it["remindMsg"] as? String
            val redirectUrl: String? = it["redirectUrl"] as? String
            // For example, remind=true with title "X" but an empty remindMsg shows nothing and
            // returns false.
            if (remind == true && !TextUtils.isEmpty(remindMsg) && !TextUtils.isEmpty(title)) {
                YTCommonDialog.DialogBuilder(this).setItemTitle(title)
                        .setItemText(remindMsg)
                        .setDialogCanceledOnTouchOutside(false)
                        .setItemBtn(object : YTDialogItemMallBtnCouple("我知道了", "立即续签") {
                            override fun clickLeftBtn(editMsg: String) {
                                super.clickLeftBtn(editMsg)
                                // The left button defers the reminder through the presenter; the
                                // right button opens redirectUrl only if it is non-empty.
                                myProfilePresenter?.setWsQuotaOverdueRemindLater()
                            }

                            override fun clickRightBtn(editMsg: String) {
                                super.clickRightBtn(editMsg)
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    Nav.from(this@MyActivity).to(redirectUrl);
                                }
                            }
                        }).builder()
                return true
            }
        }
        return false
    }

    override fun setHiWalletAdInfo(hiWalletAdInfo: HiWalletActiveInfo) {
        // Comparing with true treats a null show as false.
        if (hiWalletAdInfo.show == true) {
            showDialogFragment(HiWalletActivateDialog(hiWalletAdInfo))
        }
    }

    override fun setProfitCount(count: Int) {
        mProfitCount = count
        mAdapter?.updateProfitCount(count)
        // Besides updating the stored count, adapter position 0 is redrawn so the change becomes
        // visible.
        mAdapter?.notifyItemChanged(0)
        endRecordEvent("profileCount");
    }

    /**
     * The popup object is created even when there is no data, so later calls reuse it.
     */
    private fun setBottomPopup(mData: AdData?) {
        if (mADBottomPopup == null) {
            mADBottomPopup = ADBottomPopup(this)
        }
        if (mData == null) {
            return
        }
        var item: AdDataItem? = null
        // the first item with sit type 8 is the bottom popup
        for (`object` in mData) {
            if (`object`.sitType == 8) {
                item = `object`
                break
            }
        }
        if (item == null) {
            return
        }
        // Only the first line and its first content are used. For example, a type-8 item whose
        // line list is empty returns here and shows nothing.
        val resourceSitLineTO = item.resourceSitLineTOList?.firstOrNull() ?: return
        val resourceContentTO = resourceSitLineTO.resourceContentTOList?.firstOrNull()
        // Content without a fileType is skipped.
        if (resourceContentTO == null || resourceContentTO.fileType == null) {
            return
        }
        val popup = mADBottomPopup?.setData(resourceContentTO)
        popup?.show(findViewById(R.id.bottom_ly))
    }

    private fun generateMenu(baseData: MyProfileBaseData?) {
        var title: String = getString(R.string.contact_account_manager)
        var copyList = ArrayList<YTActionItem>()
        var isPermit = false
        // Shop level 3 gets the VIP title and two fixed entries, then one entry per account
        // manager. Every other level lists only the managers.
        if (baseData?.shopLevel == 3) {
            title = getString(R.string.vip_service_title)
            copyList.add(YTActionItem(getString(R.string.pay_a_return_visit)))
            val vipLine = (getString(R.string.my_vip_service_line)
                    + " " + getResources().getString(R.string.vip_line_phone_number))
            copyList.add(YTActionItem(vipLine))
            isPermit = true
        }

        if (isPermit) {
            if (baseData?.accountManagers != null && baseData.accountManagers.size > 0) {
                baseData.accountManagers.forEach {
                    var nameAndPhone = it?.accountManagerName + " " + it?.accountManagerPhone
                    // trim removes the joining space when one side is empty, for example a name
                    // with an empty phone.
                    copyList.add(YTActionItem(nameAndPhone.trim()));
                }
            }
            customServiceDialog?.setItemClickListener(object : YTOnActionListener {
                override fun onAction(text: String?, which: Int) {
                    // items 0 and 1 are the fixed VIP entries, account managers follow
                    when (which) {
                        0 -> {
                            navigator2OtherPage()
                        }
                        1 -> {
                            callVIP()
                        }
                        else -> {
                            // Offset by the two fixed entries. For example, which=3 gives position
                            // 1, the second manager; out-of-range positions do nothing.
                            var position = which - 2
                            val managers = baseData?.accountManagers
                            if (managers != null && position > -1 && position < managers.size) {
                                // A missing phone still opens the dialer, with an empty number.
                                val phone = managers[position]?.accountManagerPhone ?: ""
                                doCall(phone)
                            }
                        }
                    }
                }

            })
        } else {
            // Managers with neither a name nor a phone are left out. The click handler indexes
            // this same filtered list, so item positions line up with the shown rows.
            val shownManagers = baseData?.accountManagers?.filter { it?.accountManagerName != null || it?.accountManagerPhone != null }
            shownManagers?.forEach {
                var nameAndPhone = it?.accountManagerName + " " + it?.accountManagerPhone
                copyList.add(YTActionItem(nameAndPhone.trim()));
            }
            customServiceDialog?.setItemClickListener(object : YTOnActionListener {
                override fun onAction(text: String?, which: Int) {
                    shownManagers?.let {
                        if (which < it.size) {
                            // For example, if the first manager has no name and no phone, row 0
                            // dials the second manager.
                            val phone = it[which]?.accountManagerPhone ?: ""
                            doCall(phone)
                        }
                    }
                }

            })
        }
        customServiceDialog?.setTitle(title)
        customServiceDialog?.addItems(copyList)
    }

    private fun callVIP() {
        // ACTION_DIAL only opens the dialer with the number filled in; the call is placed by the
        // user. The statistic is logged after the dialer is launched.
        val intent = Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + ResourceUtil.getString(R.string.vip_line_phone_number)))
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        YtStatService.onEvent(this, "user_vipCall")
    }

    private fun doCall(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
        startActivity(intent)
    }

    companion object {
        fun startActivity(context: Context, extras: HashMap<String, Any>) {
            val intent = Intent(context, MyActivity::class.java)
            // The extras map travels as a single Serializable under "url_handler_extra".
            intent.putExtra("url_handler_extra", extras as Serializable)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
