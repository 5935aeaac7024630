/*
 * Hosts the search results screen: its fields are filled from intent extras by
 * SearchResultActivity$$ArgsInjector when onCreate calls Nav.inject, and initView then turns them
 * into an initial keyword Update action, a NewSearchResultPresenter and a SearchResultFragment.
 * The activity is itself an ActionConsumer on the shared SearchManager. It reacts to actions
 * coming back from the chain by opening the input screen, opening or closing the side filter
 * drawer, finishing, or sending click tracking. The manager is attached lazily on first use in
 * initView and detached in onDestroy.
 */
package com.zalrerio.search

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.annotation.LayoutRes
import androidx.drawerlayout.widget.DrawerLayout
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill
import cn.zalrerio.vm.model.search.FilterOptionVO
import cn.zalrerio.vm.model.search.KeywordFilter
import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.search.ActionConsumer
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.SearchManager
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.ktx.hideSoft
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.nav.Nav
import com.zalrerio.nav.nav
import com.zalrerio.search.action.CloseSearchAction
import com.zalrerio.search.goodsList.fragment.SearchResultFragment
import com.zalrerio.search.newpresenter.NewSearchResultPresenter
import com.yt.custom.view.IconTextView
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.statistics.RedpilParams
import com.yt.statistics.annotation.AutoTracePage
import com.yt.utils.SPUtil
import kotlinx.android.synthetic.main.activity_search_result.*

@AutoTracePage(eventId = "6.4.2.0.0", title = "商品列表页", areaExpose = true)
open class SearchResultActivity : BaseActivity(), View.OnClickListener, ActionConsumer {

    // Read from the "keyword" extra; when non-empty it becomes the first KeywordFilter in the
    // initial Update action.
    @JvmField
    var keyWord: String? = null
    @JvmField
    var firstCateId:String? = null
    @JvmField
    var cateId:String? = null
    @JvmField
    var brandId:String? = null
    // Entries whose optionCode starts with "keyword_" also become keyword filters; the full
    // non-null list is passed on to the presenter.
    @JvmField
    var optionList: List<out FilterOptionVO>? = null

    @JvmField
    var keywordSource: KeywordSource? = null
    // A non-empty value switches the search hint, the filter tracking id and the extras sent to
    // the input screen.
    @JvmField
    var storeId: String? = null
    @JvmField
    var couponId: String? = null
    @JvmField
    var couponOwnerId: String? = null

    // Set in initView and registered as a consumer so it sees the same actions as the activity.
    internal var newPresenter: NewSearchResultPresenter? = null

    private val searchManager by lazy { SearchManager.attach(this) }
    // Kept as one instance so consume can remove and re-add the same listener object.
    private val onDrawerListener by lazy { OnDrawerListener() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())
        // Must run before initView, which reads every injected field.
        Nav.inject(this)
        window?.statusBarColor = Color.TRANSPARENT;
        var systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices get only the
        // stable-layout flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or systemUiVisibility
        }

        window?.decorView?.systemUiVisibility = systemUiVisibility
        initView()
        initData()
    }

    @LayoutRes
    open fun provideLayoutId(): Int {
        return R.layout.activity_search_result
    }

    private fun initView() {
        searchManager.addConsumer(this)
        searchManager.bindKeyword(keywordLayout)
        // Example: keyWord "shoe" with options [keyword_brand="x", price="10"] yields the filters
        // "shoe" and "x"; the price option is skipped.
        val list = ArrayList<SearchFilterOptionVO>()
        if (!TextUtils.isEmpty(keyWord)) {
            list.add(KeywordFilter(keyWord ?: ""))
        }
        if (!optionList.isNullOrEmpty()) {
            optionList?.filterNotNull()?.filter { it.optionCode.startsWith("keyword_") }
                    ?.forEach { list.add(KeywordFilter(it.optionValue)) }
        }

        // All keyword filters go in a single SearchFilterVO under KEYWORD scope; the map carries
        // the hint text, which is the saved global hint unless a store is set.
        searchManager.addAction(SearchAction.Update(arrayListOf<SearchFilterVO>().apply {
            add(SearchFilterVO().apply {
                optionList = list
            })
        }, ActionScope.KEYWORD, LinkedHashMap<String, String>().apply {
            put("search_hint", if(storeId.isNullOrEmpty()) SPUtil.getSearchHint() else "店铺内搜索商品")
        }))

        searchManager.bindSideFilter(includeSideLayout)
        val fragment = provideFragment()
        // The presenter must hold the same fragment instance that is committed below.
        newPresenter = NewSearchResultPresenter(fragment,
            firstCateId, cateId, brandId, couponId, couponOwnerId, optionList?.filterNotNull()?.toList(),
            keywordSource, storeId)
        searchManager.addConsumer(newPresenter!!)
        supportFragmentManager.beginTransaction()
                .replace(R.id.resultFragmentContainer, fragment, "SearchResultFragment")
                .commitAllowingStateLoss()
    }

    open fun provideFragment() = SearchResultFragment()

    private fun initData() {
        mTvBack.setOnClickListener(this)
        // Locked closed so swiping cannot open the drawer; only openDrawer does.
        mSideDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mSideDrawer.addDrawerListener(onDrawerListener)
    }

    override fun consume(chain: ActionConsumer.Chain): SearchAction {
        // The chain result, not the incoming action, decides the reactions below, and it is
        // returned unchanged.
        val action = chain.process(chain.action())
        if (action is SearchAction.GoInput) {
            nav("/SearchInput") {
                it.withString("keywords", action.keyword)
                it.withString("couponId", couponId)
                it.withString("couponOwnerId", couponOwnerId)
                if(!storeId.isNullOrEmpty()) {
                    it.withString("storeId", storeId)
                    it.withString("fromType", "3")
                    it.withObject("keywordSource", keywordSource)
                }
                it.withString("SEARCH_FROM", toString())
            }
        }
        if (action is SearchAction.ConfirmFilter) {
            mSideDrawer.removeDrawerListener(onDrawerListener)
            mSideDrawer.closeDrawer(Gravity.END)
            mSideDrawer.addDrawerListener(onDrawerListener)
        }
        // Only a HeartBeat with OPEN_SIDE scope opens the drawer; other HeartBeats pass through.
        if (action is SearchAction.HeartBeat && action.actionScope == ActionScope.OPEN_SIDE) {
            openDrawer()
        }
        if (action is CloseSearchAction) {
            finish()
        }

        if (action is SearchAction.RedPill) {
            when(action.event) {
                // The tracking id depends on whether storeId is set, and the store_id JSON is
                // attached only in that case.
                SearchAction.RedPill.OPEN_SIDE -> collect(newClickRedPill(if (storeId.isNullOrEmpty()) "6.4.2.4.4" else "6.12.8.1.4", "筛选按钮", if (!storeId.isNullOrEmpty()) RedpilParams.newParams().add("store_id",storeId).toJson() else ""))
                SearchAction.RedPill.KEYWORD_INPUT -> collect(newClickRedPill("6.4.2.1.1", "搜索条"))
                SearchAction.RedPill.SIDE_CONFIRM -> collect(newClickRedPill("6.4.2.5.18", "确认按钮", ""))
                SearchAction.RedPill.SIDE_RESET -> collect(newClickRedPill("6.4.2.5.19", "重置筛选", ""))
            }
        }
        return action
    }

    override fun actionScope() = ActionScope.CONTENT

    override fun searchManager(): SearchManager = searchManager

    private fun openDrawer() {
        // The guard stops openDrawer from being called again while the drawer is already open.
        if (!mSideDrawer.isDrawerOpen(Gravity.END)) {
            mSideDrawer.openDrawer(Gravity.END)
        }
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.mTvBack -> finish()
        }
    }

    override fun onBackPressed() {
        when {
            // With the drawer open, Back only closes it, so a second Back is needed to finish.
            mSideDrawer.isDrawerOpen(Gravity.END) -> mSideDrawer.closeDrawer(Gravity.END)
            else -> finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result for request code 1 closes this screen; other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            finish()
        }
    }

    // super is not called, so saved view state is never restored.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        //后台被干掉不恢复数据
    }

    override fun onDestroy() {
        // Detach runs before super.onDestroy so the manager drops this activity while it is still
        // valid.
        SearchManager.detach(this)
        super.onDestroy()
    }

    inner class OnDrawerListener : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        }

        /**
         * Every close of the drawer hides the keyboard and posts CancelFilter to both the SIDE and
         * TOP scopes.
         */
        override fun onDrawerClosed(drawerView: View) {
            includeSideLayout.hideSoft()
            searchManager.addAction(SearchAction.CancelFilter(ActionScope.SIDE.or(ActionScope.TOP)))
        }

        override fun onDrawerOpened(drawerView: View) {
        }
    }
}
