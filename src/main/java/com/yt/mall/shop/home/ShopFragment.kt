/*
 * Shows the shop account center: it loads the shop's data and an ad banner, and fills in the
 * header, today's figures, the nav icons and the menu grid. initData registers with EventBus,
 * creates a ShopPresenter and asks it for the shop info and the banner. showShopInfo stores the
 * result in mShopManagerData, and later click handlers and wdCloseLimitUserIntercept read it from
 * there. isShopManager splits the behaviour: managers get the back arrow and the blocking
 * closed-shop or license dialogs, while other users get a toast when they tap a locked action on a
 * closed shop. The bus is registered in initData and unregistered in onDestroyView, and an
 * UpdateShopInfoEvent re-fetches the shop info.
 */
package com.yt.mall.shop.home

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.view.ADListView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.common.image.imageloader.GlideApp
import com.common.image.imageloader.ImageLoader
import com.common.image.imageloader.transform.GlideRoundTransform
import com.google.gson.JsonObject
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.yt.custom.view.StateLayout
import com.yt.env.EnvHelper
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.base.model.AuditResult
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.mall.share.ShareEntry
import com.yt.mall.share.utils.ShareUtil
import com.yt.mall.shop.R
import com.yt.mall.shop.home.model.ShopManagerData
import com.yt.mall.shop.home.model.ShopQRVo
import com.yt.mall.shop.setting.entity.UpdateShopInfoEvent
import com.yt.util.DensityUtil
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.utils.Utils
import com.yt.widgets.dialog.MicroShopQualificationDialog
import com.yt.widgets.dialog.choicedialog.ChoiceDialog
import kotlinx.android.synthetic.main.fragment_mico_shop_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 微小店账户中心界面
 */
class ShopFragment : BaseFragment(), ShopContract.View {
    /**
     * initData replaces whatever setPresenter stored with a new ShopPresenter. Every use goes
     * through a safe call, so a null presenter just skips the request.
     */
    var mPresenter: ShopContract.Presenter? = null
    var mAdapter: ShopMenuAdapter? = null
    /**
     * Holds the latest payload given to showShopInfo and is null until then. While it is null,
     * wdCloseLimitUserIntercept returns false and the mini program button does nothing.
     */
    var mShopManagerData: ShopManagerData? = null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mico_shop_home
    }

    override fun setPresenter(presenter: ShopContract.Presenter?) {
        mPresenter = presenter
    }

    override fun initData() {
        // The matching unregister is in onDestroyView, which checks isRegistered first.
        EventBus.getDefault().register(this)
        mPresenter = ShopPresenter(this)
        mPresenter?.getShopInfo()

        // 获取广告
        mPresenter?.queryAdBanner()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        mAdapter = ShopMenuAdapter(requireContext())
        // The menu is a vertical grid with four columns.
        menuRv.layoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        menuRv.adapter = mAdapter

        // Only managers see the back arrow, and it finishes the host activity.
        if (isShopManager) {
            navBackIv.visibility = View.VISIBLE
            navBackIv.setOnClickListener {
                mActivity.finish()
            }
        } else {
            navBackIv.visibility = View.GONE
        }

        // UTRP 曝光
        TraceCarrier.bindDataPairs(shareLl,
                DataPairs.getInstance().eventName("分享店铺").eventId("6.2.1.2.15").eventType("1"))
        TraceCarrier.bindDataPairs(todayOrderLl,
                DataPairs.getInstance().eventName("今天订单数").eventId("6.2.1.2.17").eventType("1"))
        TraceCarrier.bindDataPairs(todayVisitorLl,
                DataPairs.getInstance().eventName("今日访客数").eventId("6.2.1.2.18").eventType("1"))
    }

    @Subscribe
    fun handleUpdateShopInfoEvent(updateShopInfoEvent: UpdateShopInfoEvent?) {
        // A null event, or one with isNeedUpdate false, is ignored. Otherwise the shop info is
        // fetched again and showShopInfo redraws the screen.
        if (updateShopInfoEvent != null && updateShopInfoEvent.isNeedUpdate) {
            mPresenter?.getShopInfo()
        }
    }
    override fun showShopInfo(shopManagerData: ShopManagerData) {
        // The payload is stored before the shopInfo check. So even when shopInfo is null and the
        // method returns early, the intercept still sees the new isWxdClosed value.
        mShopManagerData = shopManagerData
        mShopManagerData?.shopInfo ?: return

        // 如果微小店关闭，则不能进入
        if (shopManagerData.isWxdClosed == true) {
            shopTipsTv.visibility = View.VISIBLE
            goWxAppShopLl.visibility = View.GONE
            if (isShopManager) {
                showWxdClosedNotice()
            }
        } else {
            shopTipsTv.visibility = View.GONE
            goWxAppShopLl.visibility = View.VISIBLE
            if (isShopManager) {
                mPresenter?.getMicroShopAuthState()
            }
        }

        val shopInfo = mShopManagerData?.shopInfo
        if (shopInfo != null) {
            // The avatar is center-cropped first and then given rounded corners. A color
            // placeholder shows while it loads, and a default logo shows on failure.
            GlideApp.with(this).asBitmap().load(shopInfo.shopAvator)
                    .transforms(CenterCrop(), GlideRoundTransform(7))
                    .downsample(DownsampleStrategy.DEFAULT)
                    .placeholder(R.color.place_holder_bg)
                    .error(R.drawable.default_logo_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(shopAvatorIv)
            shopNameTv.text = shopInfo.shopName
            // Binds exposure tracking to the mini program entry, with the shop id carried as a
            // JSON extend field.
            TraceCarrier.bindDataPairs(goWxAppShopLl,
                    DataPairs.getInstance().eventName("查看我的微店").eventId("6.2.1.2.14").eventType("1")
                            .extendFields(JsonObject().apply {
                                addProperty("shop_id", shopInfo.shopId)
                            }.toString()))
        }
        showShopDataCount()
        //设置头部
        val inflater = LayoutInflater.from(context)
        // Clearing first stops icons from stacking up when showShopInfo runs again after an update
        // event.
        navRightLl.removeAllViews()
        shopManagerData.nav?.forEach { item ->
            val view: View = inflater.inflate(R.layout.item_shop_home_nav, navRightLl, false)
            view.findViewById<TextView>(R.id.navTitleTv).text = item.name
            ImageLoader.loadStringRes(view.findViewById(R.id.navIconIv), item.imgUrl)
            val utrpData = item.utrpData
            if (utrpData != null) {
                TraceCarrier.bindDataPairs(view, DataPairs.getInstance()
                        .eventName(utrpData.title)
                        .eventId(utrpData.utrp)
                        .eventType("1"))
            }
            view.setOnClickListener {
                if (!TextUtils.isEmpty(item.linkUrl)) {
                    // Items with an empty linkUrl do nothing on click.
                    SchemeUrlHandler.getInstance().dispatch(context, Uri.parse(item.linkUrl))
                }
            }
            // Index 0 puts each new view in front of the earlier ones, so the row shows the nav
            // list reversed: for A, B, C it reads C, B, A.
            navRightLl.addView(view, 0)
        }

        // The adapter gets the menu together with the closed-shop intercept as a callback.
        mAdapter?.bindData(shopManagerData.menu) {
            wdCloseLimitUserIntercept()
        }
        // 默认搜索
        UserDefault.getInstance().putStringToSp("default_search_keyword", shopManagerData.defaultSearchKeyword)
    }

    /**
     * 订单金额
     */
    private fun showShopDataCount() {
        val indexData = mShopManagerData?.indexData
        if (indexData != null) {
            // Builds the turnover text as a "¥" sign plus the integer part plus the fraction, with
            // the sign and the fraction both drawn at 12dp.
            val orderMount: SpannableStringBuilder = SpannableStringBuilder()
            val textSmall = SpannableString("¥")
            val spanTextSize = AbsoluteSizeSpan(DensityUtil.dp2px(mActivity, 12f))
            textSmall.setSpan(spanTextSize, 0, textSmall.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Splits todayAmount at the first "." (or at its end when there is none). For "128.50",
            // "¥" and ".50" are drawn at 12dp and "128" keeps the view's own size.
            val dotIndex = indexData.todayAmount.indexOf(".").let { if (it < 0) indexData.todayAmount.length else it }
            orderMount.append(textSmall).append(indexData.todayAmount.substring(0, dotIndex))
            val textSmallRight = SpannableString(indexData.todayAmount.substring(dotIndex, indexData.todayAmount.length))
            val spanTextSizeRight = AbsoluteSizeSpan(DensityUtil.dp2px(mActivity, 12f))
            textSmallRight.setSpan(spanTextSizeRight, 0, textSmallRight.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            orderMount.append(textSmallRight)
            turnoverTv.text = orderMount
            // The order and visitor counts are shown as plain numbers with no formatting.
            orderNumsTv.text = indexData.todayOrderNum.toString()
            visitorNumsTv.text = indexData.todayCustomerNum.toString()
        }
    }

    private fun showWxdClosedNotice() {
        // The dialog cannot be dismissed and has a single button. That button goes to
        // HomeActivity, named as a string, and the switch has no animation.
        val dialogFragment = ChoiceDialog.getInstance()
        dialogFragment.isCancelable = false
        dialogFragment.setDialogTitle(getString(R.string.warm_tip))
        dialogFragment.setPositiveBtnTextColor(ContextCompat.getColor(mActivity, R.color.red_main))
        dialogFragment.setNegativeBtnTextColor(R.color.pure_black)
        dialogFragment.setDialogMessage(getString(R.string.micro_shop_closed_tips))
        dialogFragment.setDialogSingleStyleSetting(getString(R.string.go_home),
                object : ChoiceDialog.DialogStyleSingleCallback {
                    override fun onPositiveButtonClick(): Boolean {
                        Dispatcher.instance.dispatch(mActivity, "com.yt.mall.home.HomeActivity")
                        transitionNoAnim()
                        return false
                    }
                })
        showDialogFragment(dialogFragment)
    }

    override fun initListener() {
        shopAvatorIv.setOnClickListener {
            //店铺信息
            Dispatcher.directDispatch(mActivity, Uri.parse("hipacapp://mall/YTMicroShopSetting"))
        }
        // Checks run in this order: the closed-shop intercept, then a missing shopInfo, then a
        // missing weChatMp. Either of the last two ends the click silently.
        goWxAppShopLl.setOnClickListener {
            //查看我的微店
            if (wdCloseLimitUserIntercept()) {
                return@setOnClickListener
            }
            val shopInfo = mShopManagerData?.shopInfo ?: return@setOnClickListener
            val weChatMp = shopInfo.weChatMp ?: return@setOnClickListener
            ShareUtil.getInstance().launchWXMiniProgram(ShareEntry().apply {
                miniProgramPath = weChatMp.reBindMpPath
                // 0 正式版，2 体验版
                miniProgramType = if (EnvHelper.getInstance().isOnline) 0 else 2
                miniProgramUserName = weChatMp.mpUserName
            })
        }
        shareLl.setOnClickListener {
            //分享店铺
            if (wdCloseLimitUserIntercept()) {
                return@setOnClickListener
            }
            // The presenter fetches the QR data, and showSharePopup then opens ShareShopActivity
            // with it.
            mPresenter?.getShareQRCode()
        }
        todayOrderLl.setOnClickListener {
            //今天订单数
            Dispatcher.directDispatch(mActivity, Uri.parse("hipacapp://mall/ShopOrder?state=1"))
        }
        todayVisitorLl.setOnClickListener {
            //今日访客数
            Nav.from(this).to("/activity/todayVisitor")
        }
    }

    override fun showSharePopup(shopQRVo: ShopQRVo) {
        ShareShopActivity.startActivity(mActivity, shopQRVo)
    }

    /**
     * Only codes 1 (not verified) and 4 (not passed) show a notice, with an empty desc replaced by
     * a default string. Any other code shows nothing.
     */
    override fun showAuthInfo(auditResult: AuditResult) {
        val code = auditResult.code
        var desc = auditResult.desc
        when (code) {
            1 -> {
                if (TextUtils.isEmpty(desc)) {
                    desc = getString(R.string.microshop_license_no_auth)
                }
                showLicenseNotice(desc)
            }
            4 -> {
                if (TextUtils.isEmpty(desc)) {
                    desc = getString(R.string.microshop_license_not_passed)
                }
                showLicenseNotice(desc)
            }
            else -> {
            }
        }
    }

    private fun showLicenseNotice(content: String) {
        // Non-managers never see this dialog. "Next" goes home with no animation, and "Improve"
        // opens the base settings screen.
        if (isShopManager) {
            val instance = MicroShopQualificationDialog.getInstance()
            instance.setContent(content)
            instance.setDialogCallBack(object : MicroShopQualificationDialog.DialogCallBack {
                override fun onNextTip() {
                    Dispatcher.instance.dispatch(mActivity, "com.yt.mall.home.HomeActivity")
                    transitionNoAnim()
                }

                override fun onImprove() {
                    Dispatcher.instance.dispatch(mActivity, "com.yt.mall.my.userset.BaseSettingActivity")
                }
            })
            showDialogFragment(instance)
        }
    }

    /**
     * 微店关闭，没有权限用户进行拦截
     *
     * @return true 已拦截 false 未拦截
     */
    private fun wdCloseLimitUserIntercept(): Boolean {
        // Blocks only when the shop is closed and the user is not a manager; managers always pass.
        // For example, a closed shop and a regular user gives a centered toast and true.
        if (mShopManagerData?.isWxdClosed == true && !isShopManager) {
            ToastUtils.showInCenter(getString(R.string.micro_shop_closed_tips_1))
            return true
        }
        return false
    }

    override fun setAdBanner(data: AdData?) {
        val adListView: ADListView? = adBannerInMicroShopHome
        // A null banner is passed straight to setData, and nothing happens if the view is absent.
        adListView?.setData(data, null)
    }


    override fun showEmpty() {
        stateLayout.setEmptyTitle(getString(R.string.wd_no_data))
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showError(message: String?) {
        // An error reuses the NoNetwork state but sets the given message as the title.
        // showNoNetwork changes only the state and leaves the title as it was.
        stateLayout.setErrorTitle(message)
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    private fun transitionNoAnim() {
        // This is called right after dispatching to a new screen, so it replaces that transition.
        // API 26 and above use the empty animation resource, and older versions pass 0 for no
        // animation.
        if (mActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mActivity.overridePendingTransition(R.anim.empty, R.anim.empty)
            } else {
                mActivity.overridePendingTransition(0, 0)
            }
        }
    }

    private val isShopManager: Boolean
        get() = Utils.isManager()

    override fun onDestroyView() {
        super.onDestroyView()
        // The isRegistered check avoids unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
