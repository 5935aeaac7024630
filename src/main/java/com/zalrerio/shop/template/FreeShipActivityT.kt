/*
 * Renders a store promotion card with its theme, time range and condition text, a horizontal row
 * of square goods cells, and a view-activity button. initView finds the views, sizes the cells
 * once from the screen width and wires the button. onBindData then rebuilds the goods row from
 * itemList and tags the button with the bound item so its click can read it. The button and every
 * goods cell open the same actSchemaUrl, and each also carries tracking data.
 */
package com.zalrerio.shop.template

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.search.SearchItemGridVO
import com.zalrerio.model.search.SearchItemVO
import com.zalrerio.nav.Nav
import com.zalrerio.shop.R
import com.zalrerio.shop.model.home.PromotionBaseInfo
import com.yt.utils.DisplayUtil
import com.yt.utils.image.MakeImageUtil

class FreeShipActivityT(view: View) : BaseViewHolder<PromotionBaseInfo>(view) {

    private var tvActivityName: TextView? = null
    private var tvActivityDate: TextView? = null
    private var goodsLayoutContainer: LinearLayout? = null
    private var tvPromotionCondition: TextView? = null
    private var tvViewActivity: YTRoundTextView? = null

    /**
     * Side length in pixels of each square goods cell, set once in initView and applied as both
     * width and height.
     */
    private var goodsLayoutSize: Int = 0

    override fun initView() {
        tvActivityName = itemView.findViewById(R.id.tv_promotion_activity_name)
        tvActivityDate = itemView.findViewById(R.id.tv_activity_date)
        goodsLayoutContainer = itemView.findViewById(R.id.ll_goods_container)
        tvPromotionCondition = itemView.findViewById(R.id.tv_promotion_condition)
        tvViewActivity = itemView.findViewById(R.id.tv_view_activity)

        // This must run before any bind, because renderGoods reads goodsLayoutSize, which stays 0
        // until it is set.
        calculateLayout(context)

        // The listener reads the promotion from the view tag rather than capturing it, so one
        // listener serves every rebind; a null or empty URL does nothing.
        tvViewActivity?.setOnClickListener { view ->
            val info = view.tag as? PromotionBaseInfo
            if (!TextUtils.isEmpty(info?.actSchemaUrl)) {
                Nav.from(context).to(info?.actSchemaUrl)
            }
        }
    }

    override fun onBindData(itemData: PromotionBaseInfo?) {
        tvActivityName?.text = itemData?.actTheme
        tvActivityDate?.text = itemData?.actTimeRange
        tvPromotionCondition?.text = itemData?.actPreferentialTitle
        // Holders are recycled, so old cells are cleared first; otherwise goods from earlier binds
        // would pile up.
        goodsLayoutContainer?.removeAllViews()
        itemData?.itemList?.forEachIndexed { i, item ->
            val goodsItemView = renderGoods(item, itemData.actSchemaUrl)
            goodsLayoutContainer?.addView(goodsItemView)
            // A 4dp spacer goes between cells but not after the last: three items give three cells
            // and two spacers, five children.
            if (i != itemData.itemList.size - 1) {
                goodsLayoutContainer?.addView(View(context).apply {
                    this.layoutParams = ViewGroup.LayoutParams(
                        DisplayUtil.dip2px(4f), ViewGroup.LayoutParams.MATCH_PARENT
                    )
                })
            }
        }
        // The button's click handler reads this tag back.
        tvViewActivity?.tag = itemData
        TraceCarrier.bindDataPairs(tvViewActivity, DataPairs.getInstance().apply {
            eventName("去包邮")
            eventType("1")
            eventId("6.12.1.1.5")
            // The store id goes into a small JSON string, with an empty value when storeIdStr is
            // null.
            extendFields("""{"store_id":"${itemData?.storeIdStr ?: ""}"}""")
        })
    }

    private fun calculateLayout(context: Context) {
        // Example: a 1080px screen at density 3 gives dip2px(40)=120, so (1080-120)/3=320px;
        // integer division drops any remainder.
        goodsLayoutSize = (ScreenUtils.getScreenWidth(context) - DisplayUtil.dip2px(40f)) / 3
    }

    private fun renderGoods(data: SearchItemGridVO?, activityScheme: String?): View {
        // Passing the container with attachToRoot false gives the view layout params to resize;
        // the caller adds it.
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.item_store_home_free_ship_goods_layout,
                goodsLayoutContainer, false
            )
        val layoutParams = view.layoutParams
        layoutParams.width = goodsLayoutSize
        layoutParams.height = goodsLayoutSize
        view.layoutParams = layoutParams

        val goodsImage = view.findViewById<ImageView>(R.id.iv_goods_image)
        val goodsPrice = view.findViewById<TextView>(R.id.tv_goods_price)
        ImageLoader.loadStringRes(goodsImage, MakeImageUtil.convertWebp(data?.pic, "300"))
        goodsPrice?.text = SearchItemVO.getPriceVo(data?.price).toString()

        // Each cell opens the activity link, not an item-specific page.
        view.setOnClickListener {
            if (!TextUtils.isEmpty(activityScheme)) {
                Nav.from(context).to(activityScheme)
            }
        }
        // Per-item tracking pairs come from the item's redPill; null when absent.
        TraceCarrier.bindDataPairs(view, data?.redPill?.toPairs())
        return view
    }
}
