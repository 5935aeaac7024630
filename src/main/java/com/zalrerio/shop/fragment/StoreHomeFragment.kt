/*
 * Shows a store's home page as a grid list whose mixed item types are drawn by templates
 * registered on one adapter, acting as the view side of a presenter contract. initView wires the
 * search bar, subscribes to coupon events on EventBus, sets span sizes and spacing, attaches the
 * adapter and builds the presenter from the store and flash-buy ids in the arguments. lazyLoad and
 * retry ask the presenter for the home detail, and the presenter answers through fillData,
 * showEmpty, showError or showNoNetwork. The adapter's data list is shared state: coupon events
 * change its items in place, and a timer restarted on each fill counts down the first activity
 * item.
 */
package com.zalrerio.shop.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.vm.model.redpill.newClickRedPill

import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.dp
import com.zalrerio.ktx.InCase
import com.zalrerio.model.coupon.CouponReceiveResult
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.model.search.SearchItemGridVO
import com.zalrerio.shop.R
import com.zalrerio.shop.StoreContract
import com.zalrerio.shop.model.home.CouponReceiveEvent
import com.zalrerio.shop.template.vo.ShopHomeCouponVO
import com.yt.custom.view.StateLayout
import com.yt.mall.model.JuProductListResp
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import com.yt.utils.IntervalCountDownTimer

import kotlinx.android.synthetic.main.fragment_store_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.zalrerio.shop.template.FreeShipActivityT
import com.zalrerio.shop.template.ShopHomeDividerT
import com.zalrerio.shop.template.ShopHomeItemEmptyT
import com.zalrerio.shop.template.ShopHomeSubtitleT
import com.zalrerio.shop.template.StoreHomeCouponT
import com.zalrerio.shop.template.StoreImageT
import com.zalrerio.shop.template.vo.DividerVO
import com.zalrerio.shop.template.vo.EmptyGoodsVO
import com.zalrerio.shop.template.vo.ShopHomeSubtitleVO
import com.zalrerio.shop.template.vo.StoreImageVO
import com.zalrerio.shop.model.home.PromotionBaseInfo

@AutoTracePage(title = "店铺首页",
               eventId = "6.12.1.0.0",
               areaExpose = true)
class StoreHomeFragment : StoreBaseFragment(), StoreHomeContract.View, ExtrasDataProvider {
    /**
     * Read on first use, which is in initView, so stateLayout already exists if showError runs;
     * check.data is returned whether or not the check is established.
     */
    private val storeId by lazy {
        val id = arguments?.getString(KEY_STORE_ID) ?: ""
        val check = InCase(id, id.isEmpty())
        if (check.established) {
            showError("参数错误，storeId = ${check.data}")
        }
        check.data
    }

    private val flashBuyId by lazy {
        arguments?.getString(KEY_FLASH_BUY_ID) ?: ""
    }

    /**
     * Each view-object class is tied to a template and layout; SearchItemGridVO and ActivityItem
     * are registered by class alone.
     */
    private val adapter by lazy {
        OneAdapter<Any>().apply {
            register(StoreImageVO::class.java, StoreImageT::class.java, R.layout.shop_gd_template_image)
            register(ShopHomeCouponVO::class.java, StoreHomeCouponT::class.java, R.layout.item_t_supplier_shop_home_coupon)
            register(ShopHomeSubtitleVO::class.java, ShopHomeSubtitleT::class.java, R.layout.item_t_supplier_shop_home_subtitle)
            register(SearchItemGridVO::class.java)
            register(EmptyGoodsVO::class.java, ShopHomeItemEmptyT::class.java, R.layout.item_empty_goods)
            register(DividerVO::class.java, ShopHomeDividerT::class.java, R.layout.item_divider)
            register(JuProductListResp.ActivityItem::class.java)
            register(PromotionBaseInfo::class.java, FreeShipActivityT::class.java, R.layout.item_store_home_free_ship_activity_layout)
        }
    }

    /**
     * Null until initView builds it, so refresh and loadMore calls before then do nothing.
     */
    private var presenter: StoreHomeContract.Presenter? = null
    private var countDownTimer: IntervalCountDownTimer? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        // 搜索入口
        storeTitle.run {
            setStoreId(storeId)
            setKeywordSource(KeywordSource.storeHome())
            // Falls back to an empty string when the host activity is not a StoreContract.View or
            // gives no extend fields.
            val spex = (mActivity as? StoreContract.View)?.getExtendsFields()?.toJson() ?: ""
            setGoSearchPoint(newClickRedPill("6.12.1.2.6", "店铺首页搜索入口", spex))
        }

        // 注册优惠券领取回调
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because EventBus rejects registering the same subscriber twice, which could
            // happen if the view is created again.
            EventBus.getDefault().register(this)
        }

        // 列表
        refreshLayout.setEnableLoadMore(true)
        // Paging is left to the presenter, which reports back through setLoadMoreEnable and
        // hideLoading.
        refreshLayout?.setOnLoadMoreListener {
            presenter?.loadMore()
        }
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager
        // Only SearchItemGridVO rows take one span so two sit side by side; every other row, and
        // always position 0, fills the whole row, falling back to 2 spans if the layout manager is
        // missing.
        layoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val dataList = adapter.getDataList()
                if (position > 0 && position < dataList.size) {
                    val data = dataList[position]
                    if (data is SearchItemGridVO) {
                        return 1
                    }
                }
                return layoutManager?.spanCount ?: 2
            }
        })
        // Integer halving, so at 3x density 8dp gives 24, 12 and 6 pixels.
        val margin8 = 8.dp.toInt()
        val margin4 = margin8 / 2
        val margin2 = margin4 / 2
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                // The left/right choice uses the item's own position field, not this adapter
                // index, so the column parity follows the goods' order rather than the headers
                // above them.
                val index = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                val dataList = adapter.getDataList()
                if (index > 0 && index < dataList.size) {
                    val item = dataList[index]
                    if (item is SearchItemGridVO) {
                        // Item position 0 gets 8dp left and 2dp right, position 1 gets 2dp left
                        // and 8dp right, so the outer edges are wider than the gap between
                        // columns.
                        if (item.position % 2 == 0) {
                            outRect.left = margin8
                            outRect.right = margin2
                        } else {
                            outRect.left = margin2
                            outRect.right = margin8
                        }
                        // Positions 0 and 1 form the first row and get no top gap; from position 2
                        // on each card is 4dp below the one above.
                        if (item.position > 1) {
                            outRect.top = margin4
                        }
                    }
                }
            }
        })
        recyclerView?.adapter = adapter

        // 数据
        presenter = StoreHomePresenter(
            this, storeId, flashBuyId
        )
    }

    /**
     * Loading waits until the fragment is first shown, then goes through the same path as retry.
     */
    override fun lazyLoad() {
        refresh()
    }

    /**
     * Replaces the whole list, then restarts the timer so it finds the activity item in the new
     * data.
     */
    override fun fillData(dataList: List<Any>) {
        stateLayout?.changeState(StateLayout.State.INIT)

        adapter.notifyDataSetChanged(dataList)

        startTimer()
    }

    @Subscribe
    fun onEvent(event: CouponReceiveEvent) {
        event.result?.let {
            updateCouponStatus(it)
        }
    }

    /**
     * Called both from coupon events and by the presenter; an empty list means nothing is shown
     * yet, so it returns early.
     */
    override fun updateCouponStatus(result: CouponReceiveResult) {
        val dataList = adapter.getDataList()
        if (dataList.isEmpty()) {
            return
        }

        // Every coupon with a matching id in every coupon block is updated in place, then the
        // whole list is redrawn.
        dataList.filterNotNull().filterIsInstance<ShopHomeCouponVO>().forEach { cvo ->
            cvo.couponList.filter {
                it.couponId == result.couponId
            }.forEach {
                it.receiveStatus = result.status
                it.linkUrl = result.linkUrl
                it.couponOwnerId = result.couponOwnerId
            }
        }

        adapter.notifyDataSetChanged()
    }

    private fun startTimer() {
        countDownTimer?.cancel()
        // The timer runs for 90 days ticking each second; the previous one is cancelled first so
        // only one decrements the item.
        countDownTimer = object : IntervalCountDownTimer(90 * 24 * 60 * 60 * 1000L, 1000) {
            override fun onTickInterval(millisUntilLastTick: Long) {
                val data = adapter.getDataList().find { it is JuProductListResp.ActivityItem }
                    as? JuProductListResp.ActivityItem ?: return

                // Each time is reduced by the tick value only while positive, so an ended or
                // started phase stops counting.
                if (data.surplusEndTime > 0) {
                    data.setSurplusEndTime(data.surplusEndTime - millisUntilLastTick)
                }
                if (data.surplusStartTime > 0) {
                    data.setSurplusStartTime(data.surplusStartTime - millisUntilLastTick)
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * The no-more-data flag is the inverse of enable.
     */
    override fun setLoadMoreEnable(enable: Boolean, firstPage: Boolean) {
        refreshLayout?.setNoMoreData(!enable)
    }

    override fun onRetry() {
        refresh()
    }

    private fun refresh() {
        presenter?.getHomeDetail()
    }

    override fun setPresenter(presenter: StoreHomeContract.Presenter) {
        this.presenter = presenter
    }

    override fun showEmpty() {
        stateLayout.changeState(StateLayout.State.Empty)
    }

    /**
     * The message goes to both the title and content of the empty state.
     */
    override fun showError(message: String) {
        stateLayout.emptyContent = message
        stateLayout.emptyTitle = message
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    /**
     * Unregistering and cancelling here stop events and ticks from touching a view that no longer
     * exists.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Both indicators are finished because the same callback ends a pull refresh or a load-more.
     */
    override fun hideLoading() {
        super.hideLoading()

        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    companion object {
        private const val KEY_STORE_ID = "STORE_ID"
        private const val KEY_FLASH_BUY_ID = "FLASH_BUY_ID"

        /**
         * Missing ids come back as empty strings from the lazy readers above.
         */
        @JvmStatic
        fun newInstance(storeId: String, flashBuyId: String): StoreHomeFragment {
            val fragment = StoreHomeFragment()
            val bundle = Bundle()
            bundle.putString(KEY_STORE_ID, storeId)
            bundle.putString(KEY_FLASH_BUY_ID, flashBuyId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Title and code match the page annotation; extendFields stays null when the host activity is
     * not a StoreContract.View.
     */
    override fun provideStatisticExtras(): RpPageExtra? {
        val pageExtra = RpPageExtra()
        pageExtra.title = "店铺首页"
        pageExtra.statisticsCode = "6.12.1.0.0"
        pageExtra.extendFields = (mActivity as? StoreContract.View)?.getExtendsFields()?.toJson()
        return pageExtra
    }
}
