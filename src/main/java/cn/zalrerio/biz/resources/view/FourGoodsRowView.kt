/*
 * Builds one row from a ComponentData: a leading image followed by up to three goods cells, all
 * sized from the parent width. setData clears earlier children, computes the cell width, inflates
 * the row layout, then applies the outer and inner background colours and the horizontal margin.
 * It then walks dataList by index, sending index 0 to the leading image and indexes 1 to 3 to
 * initGoodsItem. Every image opens its entry's linkUrl on click and carries its tracking pairs.
 */
package cn.zalrerio.biz.resources.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.zalrerio.biz.resources.R
import cn.zalrerio.biz.resources.data.ComponentData
import cn.zalrerio.biz.resources.data.MarketPosData
import cn.zalrerio.ui.widget.roundwidget.YTRoundLinearLayout
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.yt.mall.webview.webtab.toColorSafely
import com.yt.utils.DisplayUtil
import com.yt.utils.isUseless

class FourGoodsRowView @JvmOverloads constructor(context: Context?,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * parentWidth is in pixels and marginHorizontal is in dp, default 8. Each call rebuilds the
     * row from scratch.
     */
    fun setData(parentWidth: Int, componentData: ComponentData?, marginHorizontal: Float = 8f) {
        removeAllViews()
        if (componentData == null) return
        //4个商品的间距：marginHorizontal * 2 + 20 ; 每个的宽高 = (容器宽 - 4个商品的间距) / 4 - 20dp
        val itemWidth = (parentWidth - DisplayUtil.dip2px(20f + marginHorizontal * 2)) / 4 - DisplayUtil.dip2px(20f)

        LayoutInflater.from(context).inflate(R.layout.view_four_items_row, this, false).apply {
            //set 容器 color
            findViewById<RelativeLayout>(R.id.fourGoodsRowViewParent)?.apply {
                this.layoutParams?.apply {
                    //容器高度 = 图片宽 + 30dp
                    val totalHeight = itemWidth + DisplayUtil.dip2px(30f)
                    height = totalHeight
                }
                // A "#" is prefixed to the stored colour. When the result does not parse to a
                // colour, the layout's own background is kept.
                val color = "#${componentData.parentBgColor}".toColorSafely
                if (color != null) {
                    this.setBackgroundColor(color)
                }
            }
            findViewById<YTRoundLinearLayout>(R.id.fourGoodsRowViewRoot)?.apply {
                val color = "#${componentData.bgColor}".toColorSafely
                color?.let { this.setYtBackgroundColor(it) }
                // A zero or negative margin leaves the margins from the layout XML untouched.
                if (marginHorizontal > 0) {
                    val margin = DisplayUtil.dip2px(marginHorizontal)
                    (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                        leftMargin = margin
                        rightMargin = margin
                    }
                }
            }
            // A null dataList leaves only the coloured containers. Entries after the fourth are
            // ignored.
            componentData.dataList?.forEachIndexed { index, data ->
                when (index) {
                    0 -> {
                        findViewById<ImageView>(R.id.leadingImg)?.apply {
                            ImageLoader.loadRoundImage(this, data?.item?.pic, 4)
                            setOnClickListener {
                                PluginAgent.onClick(it)
                                Nav.from(context).to(data?.linkUrl)
                            }
                            TraceCarrier.bindDataPairs(this, data?.redPill?.toPairs())
                        }
                    }
                    1 -> {
                        initGoodsItem(findViewById(R.id.item1), data, itemWidth)
                    }
                    2 -> {
                        initGoodsItem(findViewById(R.id.item2), data, itemWidth)
                    }
                    3 -> {
                        initGoodsItem(findViewById(R.id.item3), data, itemWidth)
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
            // The layout was inflated with attachToRoot false, so it is attached here only after
            // it is fully configured.
            addView(this)
        }
    }

    private fun initGoodsItem(itemRootView: View?, data: MarketPosData?, width: Int) {
        // A null entry leaves that cell exactly as inflated.
        if (data == null) return
        itemRootView?.apply {
            //图片
            findViewById<ImageView>(R.id.goodsItemImg)?.apply {
                (this.layoutParams as? FrameLayout.LayoutParams)?.apply {
                    // The image is made a square of the computed width, with a 4 dp top margin,
                    // centred horizontally.
                    this.height = width
                    this.width = width
                    this.topMargin = DisplayUtil.dip2px(4f)
                    this.gravity = Gravity.CENTER_HORIZONTAL
                }
                ImageLoader.loadRoundImage(this, data.item?.pic, 4)
                setOnClickListener {
                    PluginAgent.onClick(it)
                    Nav.from(context).to(data.linkUrl)
                }
                TraceCarrier.bindDataPairs(this, data.redPill?.toPairs())
            }

        }
        //标题
        itemRootView?.findViewById<TextView>(R.id.goodsItemTitle)?.apply {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            this.visibility = if (data.name.isUseless()) INVISIBLE else VISIBLE
            this.text = data.name
        }
        //价格
        itemRootView?.findViewById<TextView>(R.id.goodsItemPrice)?.apply {
            val price = data.item?.price?.value
            this.visibility = if (price.isUseless()) INVISIBLE else VISIBLE
            // The text is only set when the price is non-null.
            if (price != null) {
                this.text = price
            }

        }

    }

}
