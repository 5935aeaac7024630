/*
 * Renders one card of the profile page: a title row above a nested grid of menu items supplied by
 * CardMenuAdapter. initView caches the views and installs the title-row click handler, which reads
 * mData at click time. onBindData stores the data, sets both titles, creates a fresh adapter and
 * GridLayoutManager, and then calls initTrace to attach trace data to the title row. Order cards
 * differ from other cards in the right-hand title, in the link opened from the title row, and in
 * the trace they bind. The badge count map given to the constructor is passed on to each new
 * adapter.
 */
package com.yt.mall.my.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.zalrerio.vm.model.redpill.bind
import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.nav.Nav
import com.yt.mall.my.R
import com.yt.mall.my.response.MyProfileViewData
import com.yt.statistics.YtStatService
import com.yt.utils.DisplayUtil
import com.yt.utils.RecyclerViews
import java.util.HashMap

class ProfileMenuViewHolder(itemView: View, badgeNumbers: HashMap<String, Int>?) : BaseViewHolder<MyProfileViewData>(itemView) {
    private var mData: MyProfileViewData? = null
    private var mAdapter: CardMenuAdapter? = null
    private lateinit var cardMenuRoot: ConstraintLayout
    private lateinit var leftTitle: TextView
    private lateinit var rightTitle: TextView
    private lateinit var titleRl: ConstraintLayout
    private lateinit var menuItemsRecyclerView: RecyclerView
    private var screenWidth: Int = 0
    /**
     * Kept only so it can be handed to each CardMenuAdapter; this holder never changes it.
     */
    private var badgeViewNumber: HashMap<String, Int>? = badgeNumbers

    init {
        RecyclerViews.setFullSpan(itemView)
    }

    override fun initView() {
        screenWidth = ScreenUtils.getScreenWidth(itemView.context)
        cardMenuRoot = itemView.findViewById(R.id.cardMenuRoot)
        titleRl = itemView.findViewById(R.id.titleRl)
        leftTitle = itemView.findViewById(R.id.cardMenuLeftTitle)
        rightTitle = itemView.findViewById(R.id.cardMenuRightTitle)
        menuItemsRecyclerView = itemView.findViewById(R.id.menuItemsRecyclerView)
        // Turning off nested scrolling keeps the inner grid from scrolling on its own inside the
        // outer list.
        menuItemsRecyclerView.setNestedScrollingEnabled(false);
        titleRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PluginAgent.onClick(p0)
                mData?.let {
                    // Order cards always open the fixed ShopOrder route and log a stat event.
                    // Other cards navigate only when moreInfo is present, using its linkUrl, which
                    // may itself be null.
                    if (it.isOrderInfo) {
                        Nav.from(itemView.context).to("hipacapp://mall/ShopOrder")
                        YtStatService.onEvent(itemView.context, "user_orderAllType")
                    } else if (it.moreInfo != null) {
                        Nav.from(itemView.context).to(it.moreInfo?.linkUrl)
                    }
                }
            }
        })

    }

    /**
     * true 隐藏
     */
    fun updateMargin(hideMargin: Boolean) {
        val layoutParams = cardMenuRoot?.layoutParams
        // The margin changes only when the card is laid out by a StaggeredGridLayoutManager; under
        // any other layout manager the call has no effect.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.bottomMargin = DisplayUtil.dip2px(if (hideMargin) 0f else 8f)
        }
    }

    private fun initTrace() {
        mData?.let {
            // Order cards get fixed trace pairs. Other cards bind moreInfo's redPill when there is
            // one; with neither, nothing new is bound to titleRl here.
            if (it.isOrderInfo) {
                val dataPairs = DataPairs.getInstance()
                dataPairs.eventName("全部订单")
                dataPairs.eventId("6.1.2.4.1")
                dataPairs.eventType("1")
                dataPairs.extendFields("")
                TraceCarrier.bindDataPairs(titleRl, dataPairs)
            } else {
                it.moreInfo?.run {
                    redPill?.let {
                        it.bind(titleRl)
                    }
                }
            }
        }
    }

    override fun onBindData(data: MyProfileViewData?) {
        mData = data
        data?.let {
            leftTitle.setText(data.title)
            // With moreInfo, the right title is showTitle formatted through my_text_more; without
            // it, the title is empty. The order-card branch below then replaces it with
            // my_all_orders in every case.
            rightTitle.setText(if (null != data.moreInfo) itemView.context!!.getString(R.string.my_text_more, data.moreInfo?.showTitle)
                    ?: "" else "")
            if (it.isOrderInfo) {
                rightTitle.setText(itemView.context!!.getString(R.string.my_all_orders))
            }
            // A new adapter is built on every bind rather than reused, so the grid always reflects
            // the current viewData and flags.
            mAdapter = CardMenuAdapter(itemView.context, data.viewData, it.isShopArtifact, badgeViewNumber)
            // The grid has 4 columns only when the card is simple and is neither an order card nor
            // a shop artifact; any one of those three conditions gives 5. For example, isSimple
            // false alone gives 5.
            var spanCount = 4
            if (it.isOrderInfo || it.isShopArtifact || !it.isSimple) {
                spanCount = 5
            }
            menuItemsRecyclerView.layoutManager = GridLayoutManager(itemView.context, spanCount)
            menuItemsRecyclerView.adapter = mAdapter
        }

        // This runs outside the let, but initTrace checks mData itself, so a null bind binds no
        // trace.
        initTrace()
    }
}
