/*
 * Hosts a bar of web tabs whose content pages come from a pager. The first tab set comes from the
 * entry link and title. The presenter's reply then rebuilds the pager and buttons through
 * setWebTab, or falls back to the entry link through showEmpty. Most bridge and JS calls go to the
 * fragment the pager is showing, and any tab change passes that fragment's URL to
 * onTabUrlChangedListener. The pager and button container are not cached as fields; each method
 * looks them up by view id.
 */
package com.yt.mall.webview.webtab

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.common.image.imageloader.GlideApp
import com.google.gson.JsonObject
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.tencent.smtt.sdk.WebView
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.share.H5GoodsInfo
import com.yt.mall.webview.JsCallbackHandler
import com.yt.mall.webview.R
import com.yt.mall.webview.fragment.WebTabFragment
import com.yt.mall.webview.script.IWebPageHandler
import com.yt.util.ToastUtils
import com.yt.utils.image.MakeImageUtil
import cn.zalrerio.secret.PaiSecretViewManager

class WebTabActivity : BaseActivity(), WebTabContract.View,
        IWebPageHandler, JsCallbackHandler {

    /**
     * Created in onCreate before initView, because initView asks it for tab configs right away.
     */
    internal var webTabPresenter: WebTabPresenter? = null

    /**
     * Set to the visible fragment in onStop and cleared again only by resetLastRecord.
     */
    private var lastRecord:Fragment? = null

    /**
     * Replaced on every setWebTab call, and its listener is pointed at the tab button container.
     */
    private  var tabConfigProvider: TabConfigProvider? = null

    /**
     * These key strings must stay equal to the literal keys that start() writes into the intent.
     */
    private val KEY_TAB_NAME  = "tab_name"

    private  val KEY_ACTIVITY_TYPE = "activity_type"

    private val KEY_URL_PARAMS = "url_params"

    private val KEY_SELECTED_INDEX = "selected_index"

    private  val KEY_ENTER_LINK  = "enter_link"

    /**
     * Each lazy extra is read from the launching intent once, on first access.
     */
    private val enterLink: String? by lazy {
        intent.getStringExtra(KEY_ENTER_LINK)
    }

    private val type: String? by lazy {
        intent.getStringExtra(KEY_ACTIVITY_TYPE)
    }

    /**
     * A safe cast, so an extra that is missing or is not a Map yields null.
     */
    private val urlParams: Map<*, *>? by lazy {
        intent.getSerializableExtra(KEY_URL_PARAMS) as? Map<*, *>
    }

    /**
     * The index travels as a string, so "2" gives 2, while a missing or non-numeric value such as
     * "abc" gives 0.
     */
    private val enterIndex: Int by lazy {
       (intent.getStringExtra(KEY_SELECTED_INDEX)?.toIntOrNull() ?: 0)
    }

    private val enterTabText: String? by lazy {
        intent.getStringExtra(KEY_TAB_NAME)
    }

    /**
     * Called with this activity and the current fragment's URL after a tab click, back press,
     * switchTab or rebuild.
     */
    var onTabUrlChangedListener: TabUrlChangedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_tabs)

        webTabPresenter = WebTabPresenter(this)

        initView()
    }

    private fun initView() {
        // Shows buttons for the entry link before the presenter answers, so tabs are visible at
        // once.
        setWebTab(true, DefaultTabConfigProvider(this,enterLink, enterTabText))
        webTabPresenter?.getTabConfigs(type,enterIndex.toString(), urlParams)
    }

    /**
     * Rebuilds the pager adapter and the tab buttons from configProvider, then wires button clicks
     * to page changes, tracing and URL notification.
     */
    private  fun setWebTab(isFirstTime: Boolean, configProvider: TabConfigProvider?) {
        tabConfigProvider=configProvider
        tabConfigProvider?.listener = findViewById<TabButtonContainer>(R.id.home_tab_container)
        // On the first call the adapter gets an empty list and only the buttons use the provider,
        // so the pager holds no fragments until a later rebuild.
        findViewById<YTFragmentTabView>(R.id.home_viewpager)!!.adapter = TabViewAdapter(supportFragmentManager, if(isFirstTime) java.util.ArrayList() else tabConfigProvider?.getTabList())
        findViewById<TabButtonContainer>(R.id.home_tab_container)?.init(tabConfigProvider?.getTabList(), object : TabButtonContainer.TabButtonClickListener {
            override fun onTabClick(index: Int, tabConfig: TabConfig?,needTrace:Boolean) {
                // The false argument switches pages without the smooth-scroll animation.
                findViewById<YTFragmentTabView>(R.id.home_viewpager).setCurrentItem(index, false)
                // The page just shown is resumed so its web view is active again after being in
                // the background.
                val currentFragment = findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment
                (currentFragment as? WebTabFragment)?.onWebviewResume()
                // The trace event is sent only when the container asks for it and the tab has
                // redPill data.
                if(needTrace){
                    tabConfig?.redPill?.let {
                        TraceService.onEvent(DataPairs.getInstance().eventName(it.uttl)
                                .eventType(it.utp).eventId(it.utrp).extendFields(it.extendFields))
                    }
                }
                (findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment as? WebTabFragment)?.saveRedpillOnTabActive()


                // Runs after the page switch, so listeners get the new tab's URL.
                notifyTabUrlChanged()
            }

            override fun onTabDoubleClick(index: Int, tabConfig: TabConfig?) {

            }
        })

        // Lets the container apply the new configs before any tab is selected below.
        findViewById<TabButtonContainer>(R.id.home_tab_container)?.onTabConfigChange()
        // On a rebuild the entry tab is selected and announced; this is skipped the first time
        // because the pager has no pages yet.
        if (!isFirstTime) {
            findViewById<TabButtonContainer>(R.id.home_tab_container)?.selectTab(enterIndex)
            notifyTabUrlChanged()
        }
    }

    private fun notifyTabUrlChanged() {
        onTabUrlChangedListener?.onTabUrlChanged(this, getUrl())
    }

    /**
     * A null reply changes nothing. Tabs are rebuilt only for a non-empty list, and the background
     * image is handled on its own.
     */
    override fun updateTabs(tabConfigs: TabTos?) {
        tabConfigs?.run {
            if (!this.tabTos.isNullOrEmpty()) {
                setWebTab(false, UpdateTabConfigProvider(this@WebTabActivity,tabConfigs.tabTos))
            }

            if (!this.imageUrl.isNullOrEmpty()) {
                updateContainerBg(this.imageUrl)
            }
        }

    }

    /**
     * Loads the image asynchronously and sets it only when ready, so a failed load leaves the old
     * background.
     */
    private fun updateContainerBg(imageUrl: String?) {
        GlideApp.with(this)
                .load(MakeImageUtil.convertWebp(imageUrl,null))
                .downsample(DownsampleStrategy.DEFAULT)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(object : SimpleTarget<Drawable>() {

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        findViewById<TabButtonContainer>(R.id.home_tab_container)?.setContainerBg(resource)
                    }

                })
    }

    override fun setPresenter(presenter: WebTabContract.Presenter?) {

    }

    /**
     * Uses the entry link again, but with isFirstTime false so the pager gets the provider's tabs
     * and the entry tab is selected.
     */
    override fun showEmpty() {
        setWebTab(false, DefaultTabConfigProvider(this@WebTabActivity,enterLink, enterTabText))
    }

    override fun showError(message: String?) {

    }

    override fun showNoNetwork() {

    }

    override fun onBackPressed() {
        // Back on any tab after the first returns to tab 0 instead of leaving. For example, with
        // currentTab 2, tab 0 is selected; a missing container gives -1 and the normal back runs.
        if (findViewById<TabButtonContainer>(R.id.home_tab_container)?.currentTab?:-1 > 0) {
            findViewById<TabButtonContainer>(R.id.home_tab_container)?.selectTab(0)
            notifyTabUrlChanged()
            return
        }

        super.onBackPressed()
    }

    /**
     * Does nothing when the target is already shown or lies outside 0 until the tab count; with 3
     * tabs, a target of 3 is rejected.
     */
    private fun switchTab(targetIndex: Int) {
        val currentTab = findViewById<TabButtonContainer>(R.id.home_tab_container)?.currentTab?:-1
        val tabSize = findViewById<TabButtonContainer>(R.id.home_tab_container)?.tabConfigList?.size?:0
        if (currentTab != targetIndex && targetIndex >= 0 && tabSize > targetIndex) {
            // Posted to the container, so the selection runs on the UI thread after pending view
            // work.
            findViewById<TabButtonContainer>(R.id.home_tab_container)?.post(object : Runnable {
                override fun run() {
                    findViewById<TabButtonContainer>(R.id.home_tab_container)?.selectTab(targetIndex)
                    findViewById<TabButtonContainer>(R.id.home_tab_container)?.run {
                        notifyTabUrlChanged()
                    }

                }
            })
        }
    }

    /**
     * Passes the index to switchTab, which ignores a target that is current or out of range.
     */
    fun tabSelectedIndex(index: Int, jsCallbackFunName: String?) {
        switchTab(index)
    }

    /**
     * Wrapped in runOnUiThread because bridge calls can arrive off the main thread; an empty order
     * id shows a toast and stops.
     */
    override fun navigateToReceiptCodePage(parentOrderId: String?, fromType: String?) {
        runOnUiThread {
            if (TextUtils.isEmpty(parentOrderId)) {
                ToastUtils.showShortToast("订单编号不能为空")
                return@runOnUiThread
            }
            Dispatcher.instance
                    .dispatch(this@WebTabActivity, Uri.parse("hipacapp://mall/ReceiptCode?parentOrderId=" + parentOrderId!!))
            // Matched ignoring case. Because it goes through onBackPressed, a non-first tab first
            // returns to tab 0 instead of closing.
            if ("createOrder".equals(fromType,true)) {
                onBackPressed()
            }
        }

    }

    companion object {

        /**
         * Writes the extras under the keys the lazy fields read; the index is sent as a string,
         * and a null context starts nothing.
         */
        @JvmStatic
        fun start(context: Activity?, link: String?, index: String?, titles: String?, s: String?, urlParams: HashMap<String, String>) {
            context?.apply {
                val intent = Intent(this, WebTabActivity::class.java)
                intent.putExtra("enter_link", link)
                intent.putExtra("selected_index",index)
                intent.putExtra("tab_name", titles)
                intent.putExtra("activity_type", s)
                intent.putExtra("url_params", urlParams)
                startActivity(intent)
            }

        }
    }

    /**
     * Forwarded to the visible web tab; nothing happens when the current page is not a
     * WebTabFragment.
     */
    override fun refreshCurrentUrl() {
        val currentFragment = findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment
        (currentFragment as? WebTabFragment)?.refreshCurrentUrl()

    }

    override fun cancelOrderByReason(tradeId: String?) {

    }

    override fun saveImageUrl(url: String?) {

    }

    override fun openChooser(funcName: String?) {}

    /**
     * Runs after super.onStart, so the visible fragment records its redpill state each time the
     * screen returns.
     */
    override fun onStart() {
        super.onStart()

        (findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment as? WebTabFragment)?.saveRedpillOnStart()
    }

    /**
     * Remembers which page was showing when the activity left the foreground.
     */
    override fun onStop() {
        super.onStop()
        lastRecord=findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment
    }

    override fun showPaiSecretKey(content: String) {
        PaiSecretViewManager.showAlertDialog(this,content)
    }

    override fun statisticEvent(eventId: String?, label: String?) {
        val currentFragment = findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment
        (currentFragment as WebTabFragment).statisticEvent(eventId,label)

    }

    override fun jsStatistics(dataType: Long, eventCode: String?, pageCode: String?, extra: Throwable?) {
        val currentFragment = findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment
        (currentFragment as WebTabFragment).jsStatistics(dataType,eventCode,pageCode,extra)
    }

    override fun dataBoardSwitch(jsCallbackFunName: String?) {
        val currentFragment = findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment
        (currentFragment as WebTabFragment).dataBoardSwitch(jsCallbackFunName)
    }

    override fun videoUpload(func: String?) {

    }


    /**
     * The exposure call on the current fragment runs before the data is stored in it.
     */
    override fun saveRedpilData(data: Map<String, Any>?) {
        (findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment as? WebTabFragment)?.redpillExposeRealCall()
        val currentFragment = findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment
        (currentFragment as WebTabFragment).saveRedpilData(data)

    }

    /**
     * Null when no page is shown or the page is not a WebTabFragment, and listeners receive that
     * null as is.
     */
    override fun getUrl(): String? {
        return (findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment as? WebTabFragment)?.getUrl()
    }

    override fun getActivity(): Activity {
        return this

    }

    override fun invokeJsCallback(script: String?) {
        (findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment as? WebTabFragment)?.invokeJsCallback(script)
    }

    override fun handleJsFunctionSelf(function: String, params: String?, jsCallBackFun: String?): Boolean {
        // Returns false when there is no web page to handle the function or the fragment returns
        // null.
        return  (findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment as? WebTabFragment)?.handleJsFunctionSelf(function,params,jsCallBackFun)?:false
    }

    override fun openChooser(jsCallbackFunName: String?, maxSelectCount: String?) {

    }

    override fun registryActivityResultFunction(requestCode: Int, action: (requestCode: Int, data: Intent?) -> Boolean) {

    }

    override fun pageControl(params: JsonObject?, jsCallBackFun: String?) {

    }

    /**
     * Hands out the visible page's web view, so callers act on whichever tab is current.
     */
    override fun getWebView(): WebView? {
        return  (findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment as? WebTabFragment)?.getWebView()

    }

    override fun showSharePop(shareInfo: H5GoodsInfo?) {

    }

    fun resetLastRecord(){
        this.lastRecord=null
    }

    override fun needH5ExposurePush(jsCallbackFunName: String?) {
        (findViewById<YTFragmentTabView>(R.id.home_viewpager)?.currentFragment as? WebTabFragment)?.needH5ExposurePush(jsCallbackFunName)
    }


    // Compares against the pager's fragment tag for the entry tab
    fun matchedEnterIndex(child: Fragment): Boolean {
        // Builds the tag from the pager's view id and the tab position, so with enterIndex 1 only
        // the fragment at position 1 matches, whatever its title.
        return child.tag == "android:switcher:${R.id.home_viewpager}:$enterIndex"
    }
}
