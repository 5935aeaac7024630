/*
 * Shows a store's home screen, where a bottom tab bar drives a pager of store pages that cannot be
 * swiped, inside a state layout that can show empty, error or no-network states. onCreate reads
 * the store id and tab index from the intent, builds a presenter and asks it for tabs. The
 * presenter answers through fillShopBaseData, which either shows a closed-store error or builds
 * the tabs and the floating secret view. IM-type tabs get no page and open the customer-service
 * link instead, so tab positions and pager positions differ. storeInfo, menusData and
 * paiSecretView carry state between these callbacks.
 */
package com.zalrerio.shop

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import cn.zalrerio.secret.PaiSecretViewManager
import cn.zalrerio.secret.widget.SecretView
import cn.zalrerio.vm.model.redpill.bind
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill
import cn.zalrerio.vm.search.SearchManager
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.ktx.setVisible
import com.zalrerio.nav.Nav
import com.zalrerio.shop.category.StoreCategoryFragment
import com.zalrerio.shop.fragment.StoreGoodsFragment
import com.zalrerio.shop.fragment.StoreHomeFragment
import com.zalrerio.shop.model.DecorationMenu
import com.zalrerio.shop.model.StoreBaseInfo
import com.zalrerio.shop.model.StoreMenuEnum
import com.zalrerio.shop.widget.ScrollableViewPager
import com.zalrerio.shop.widget.YTBottomTabView
import com.yt.custom.view.StateLayout
import com.yt.framework.md.ExtendFieldProvider
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.statistics.RedpilParams
import com.yt.statistics.viewpager.TraceBaseFragmentPagerAdapter
import com.yt.util.DensityUtil
import kotlinx.android.synthetic.main.activity_supplier_shop_home.*

class StoreHomeActivity : BaseActivity(), StoreContract.View, YTBottomTabView.OnTabCheckListener, ExtendFieldProvider {
    private var paiSecretView: View? = null
    private var storeInfo: StoreBaseInfo? = null
    private var menusData: List<DecorationMenu>? = null

    // Created on first use from onCreate; retry asks the presenter for tabs again and does nothing
    // while the presenter is still null.
    private val stateLayout by lazy {
        object : StateLayout(this@StoreHomeActivity) {
            // Added here rather than in an apply block: Kotlin 1.7.21's synthetic-views plugin writes
            // its view cache twice into an anonymous view passed to an inline call.
            init {
                addView(View.inflate(context, R.layout.activity_supplier_shop_home, null))
            }

            override fun retry() {
                presenter?.getTabs()
            }
        }
    }

    // Read once; a null or empty extra shows an error but is still returned, so the presenter
    // receives that same value.
    private val storeId by lazy {
        intent.getStringExtra(KEY_STORE_ID).also {
            if (it.isNullOrEmpty()) {
                showError("参数错误，storeId = $it")
            }
        }
    }

    private val flashBuyId by lazy {
        intent.getStringExtra(KEY_FLASH_BUY_ID) ?: ""
    }

    private val tabIndex by lazy {
        intent.getStringExtra(KEY_TAB_INDEX)
    }

    private var presenter: StoreContract.Presenter? = null

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Saved view state is intentionally not restored.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(stateLayout)
        SearchManager.attach(this)
        window.statusBarColor = Color.TRANSPARENT
        // From API 23 on, the light-status-bar flag asks for dark icons over the transparent bar;
        // older versions get only the layout flags.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        }
        window.decorView.systemUiVisibility = flag
        // Reading storeId here runs its lazy check, so the error state can be set before tabs are
        // requested.
        presenter = StorePresenter(this, storeId, tabIndex)
        presenter?.getTabs()
    }

    private fun initTabs(menus: List<DecorationMenu>?) {
        // Drops null entries and turns null menus into an empty list, which then shows the error
        // and leaves the tab bar hidden.
        menusData = menus?.filterNotNull()?.toList() ?: emptyList()
        var tabSelectedPosition = -1
        storeTabs?.clearTabs()
        storeTabs?.setVisible(menusData?.isNotEmpty() == true)
        if (menusData.isNullOrEmpty()) {
            showError("服务器数据异常")
            return
        }
        // The first menu marked selected == 1 wins; otherwise the tab bar's current position is
        // used, or 0 when it has none. For example, menus [INDEX, ITEM(selected=1), IM] select
        // position 1.
        val topPosition = menusData?.indexOfFirst { it.selected == 1 } ?: -1
        val top = storeTabs?.currentSelectedPosition

        menusData?.forEach { menu ->
            val tab = storeTabs?.addTab(YTBottomTabView.Tab(
                    menu.type, menu.name, null,
                    menu.type == null || menu.type != StoreMenuEnum.IM.itemType,
                    menu.unSelectedUrl, menu.selectedUrl
            ))
            menu.redPill?.bind(tab)
        }
        tabSelectedPosition = when {
            topPosition >= 0 -> topPosition
            top == null -> 0
            else -> top
        }
        // Gets the same start position as the tab bar, before the adapter is set.
        TraceService.injectViewPagerWrapper(this, viewPager, tabSelectedPosition)
        storeTabs?.setOnTabCheckListener(this)
        viewPager?.isScrollable = false
        // The pager only holds non-IM menus, so its page count is the tab count minus the IM tabs.
        viewPager?.adapter = PageAdapter(menusData?.filter { it.type == null || StoreMenuEnum.IM.itemType != it.type }
                ?: emptyList())
        storeTabs?.setCurrentItem(tabSelectedPosition)
        ViewCompat.setElevation(storeTabs, 10f)

    }

    override fun onTabSelected(v: View, position: Int, tab: YTBottomTabView.Tab?) {
        if (tab?.menuType == null || tab.menuType != StoreMenuEnum.IM.itemType) {
            // Maps a tab position to a pager position by counting the non-IM tabs before it. With
            // tabs [INDEX, IM, ITEM], tab 2 gives take(2) = [INDEX, IM], one non-IM tab, so pager
            // item 1. Without menus the tab position is used unchanged.
            viewPager?.setCurrentItem(menusData?.take(position)?.count { it.type == null || it.type != StoreMenuEnum.IM.itemType }
                    ?: position, false)
        } else {
            callService()
        }
        // The secret view is shown only while an INDEX-type tab is selected.
        if (tab?.menuType == null || tab.menuType != StoreMenuEnum.INDEX.itemType) {
            paiSecretView?.visibility = View.GONE
        } else {
            paiSecretView?.visibility = View.VISIBLE
        }
    }

    override fun fillShopBaseData(baseInfo: StoreBaseInfo, menus: List<DecorationMenu>?) {
        storeInfo = baseInfo
        // A closed store never builds tabs or the secret view.
        if (baseInfo.isClosed == 1) {
            showError("该店铺已关闭")
        } else {
            stateLayout.changeState(StateLayout.State.INIT)
            initTabs(menus)
            addPaiSecretView()
        }
    }

    private fun addPaiSecretView() {
        // Keeps a single secret view when fillShopBaseData runs again, for example after retry.
        if (paiSecretView != null) return
        paiSecretView = PaiSecretViewManager.addSecretView(this, DensityUtil.dp2px(this, 210f),
                object : SecretView.OnSecretViewClickListener {
                    override fun onSecretViewClick() {
                        PaiSecretViewManager.requestPaiSecret(this@StoreHomeActivity, mapOf("storeId" to storeId))
                        collect(newClickRedPill("6.12.1.2.4", "店铺首页拍口令", getExtendsFields().toJson() ?: ""))
                    }
                })
    }

    private fun callService() {
        // Does nothing when base info or its imUrl is missing, and the click is recorded only
        // after navigating.
        storeInfo?.imUrl?.let {
            Nav.from(this).to(it)
            collect(newClickRedPill("6.12.1.2.2", "店铺首页联系客服", getExtendsFields().toJson()))
        }
    }

    // supplier_id is null until the presenter has delivered base info.
    override fun getExtendsFields(): RedpilParams {
        return RedpilParams.newParams().apply {
            add("supplier_id", storeInfo?.supplierId)
            add("store_id", storeId)
        }
    }

    override fun setPresenter(presenter: StoreContract.Presenter?) {
        this.presenter = presenter
    }

    override fun getPresenter(): StoreContract.Presenter? {
        return presenter
    }

    override fun getStoreBaseInfo(): StoreBaseInfo? {
        return storeInfo
    }

    override fun showEmpty() {
        stateLayout.changeState(StateLayout.State.Empty)
    }

    // The message is shown as both title and content of the empty state.
    override fun showError(message: String) {
        stateLayout.emptyContent = message
        stateLayout.emptyTitle = message
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_COUPON && data != null) {
            // The extra holds a menu type, not a position: the first tab with that type is
            // selected, and nothing changes when none matches or it is already current.
            val showTapIndex = data.getIntExtra(REQUEST_KEY, -1)
            val currentIndex = storeTabs?.currentSelectedPosition ?: -1
            val index = menusData?.indexOfFirst { it.type != null && it.type == showTapIndex } ?: -1
            if (index > -1 && index != currentIndex) {
                storeTabs?.let { it.setCurrentItem(index) }
            }
        }
    }

    // Only the current fragment is resumed. map keeps each fragment this adapter creates through
    // getItem, keyed by pager position, for extendFields to look up.
    inner class PageAdapter(private val menuList: List<DecorationMenu>)
        : TraceBaseFragmentPagerAdapter(this@StoreHomeActivity.supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val map = HashMap<Int, Fragment>()

        override fun getItem(position: Int): Fragment {
            // ITEM and CATEGORY types get their own fragments; any other type, null included, gets
            // the home fragment with flashBuyId.
            val type = menuList[position].type
            return when {
                type != null && type == StoreMenuEnum.ITEM.itemType -> StoreGoodsFragment.newInstance(storeInfo?.supplierId, storeId).also {
                    map[position] = it
                }
                type != null && type == StoreMenuEnum.CATEGORY.itemType -> StoreCategoryFragment.newInstance(storeInfo?.supplierId, storeId).also {
                    map[position] = it
                }
                else -> StoreHomeFragment.newInstance(storeId, flashBuyId).also { map[position] = it }
            }
        }

        override fun getCount(): Int = menuList.size

        fun getMap(): HashMap<Int, Fragment> {
            return map
        }
    }

    // Returns null when the pager, the adapter or the current page's fragment is missing; a
    // missing page name becomes an empty string.
    override fun extendFields(): MutableMap<String, String>? {
        val index = viewPager?.currentItem
        val adapter = viewPager?.adapter as? PageAdapter
        return if (index != null && adapter != null) {
            val f = adapter.getMap()[index]
            if (f == null) null else mutableMapOf("cur_page" to (ExtendFieldProvider.findCurrentPage(f) ?: ""))
        } else {
            null
        }
    }

    // Undoes the tab setup and the SearchManager attach made in onCreate.
    override fun onDestroy() {
        super.onDestroy()
        storeTabs?.clearTabs()
        SearchManager.detach(this)
    }

    companion object {
        private const val KEY_STORE_ID = "storeId"
        private const val KEY_FLASH_BUY_ID = "flashBuyId"
        private const val KEY_TAB_INDEX = "tabIndex"

        /**
         * Public so that other screens can start a result flow whose answer onActivityResult
         * recognises.
         */
        const val REQUEST_CODE_COUPON = 1000
        private const val REQUEST_KEY = "coupon_back_tab_index"
    }
}
