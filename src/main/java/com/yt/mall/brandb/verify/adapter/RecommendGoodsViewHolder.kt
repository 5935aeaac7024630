/*
 * Binds one recommended-goods cell: image, name, an optional tag image, mask text, main price, an
 * optional second price, order info and channel name. The views are looked up once when the holder
 * is built. setItem fills the views and stores the model and listener, and a tap on the whole cell
 * passes the stored model to that listener. adjustSize sets the margins by the parity of the
 * position, so the two cells of a row get wide outer edges and a narrow gap between them.
 */
package com.yt.mall.brandb.verify.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.util.DensityUtil

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.brandb.R
import com.yt.mall.brandb.model.BrandGoodsItemModel
import com.yt.utils.RichTxtUtil
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.MaskView

class RecommendGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var model: BrandGoodsItemModel? = null
    private val tagView: ImageView
    private val maskView: MaskView
    private val ivGoodsImg: ImageView
    private val hotTv: TextView
    private val nameTv: TextView
    private val price1Tv: TextView
    private val price2Tv: TextView
    private val channelTv: TextView

    /**
     * Replaced on each setItem, so a recycled cell reports taps to the listener of its latest
     * bind.
     */
    private var listItemClickListener: RecommendListItemClickListener? = null

    init {
        tagView = itemView.findViewById(R.id.search_goods_tag)
        maskView = itemView.findViewById(R.id.search_item_mask)
        ivGoodsImg = itemView.findViewById(R.id.search_template_item_img)
        hotTv = itemView.findViewById(R.id.search_template_item_order_cnt)
        nameTv = itemView.findViewById(R.id.search_template_item_name)
        price1Tv = itemView.findViewById(R.id.search_template_item_price)
        price2Tv = itemView.findViewById(R.id.search_template_item_price2)
        channelTv = itemView.findViewById(R.id.search_template_item_channel)
        // The holder handles its own clicks, so onClick can read the model bound at the moment of
        // the tap.
        itemView.setOnClickListener(this)
    }

    fun setItem(data: BrandGoodsItemModel, listItemClickListener: RecommendListItemClickListener?) {
        this.model = data
        this.listItemClickListener = listItemClickListener
        // The goods image and the tag image both pass through convertWebp before they are loaded.
        ImageLoader.loadStringRes(ivGoodsImg, MakeImageUtil.convertWebp(data.pic, ""))
        nameTv.text = data.getRichName(itemView.context)
        // The tag is shown only when a mask url exists. Otherwise it is hidden, so a recycled cell
        // never keeps the previous goods' tag.
        if (TextUtils.isEmpty(data.itemPicMaskUrl)) {
            tagView.visibility = View.GONE
        } else {
            tagView.visibility = View.VISIBLE
            ImageLoader.loadStringRes(tagView, MakeImageUtil.convertWebp(data.itemPicMaskUrl, ""))
        }
        maskView.setText(model?.itemPicMaskCode.toString())
        price1Tv.text = BrandGoodsItemModel.getPriceVo(data.price)
        val cuePrice = RichTxtUtil.getPrice2Vo(data.cuePrice)
        // The second price row is hidden when getPrice2Vo returns null and shown again otherwise,
        // so a recycled cell never shows an old price.
        if (cuePrice == null) {
            price2Tv.visibility = View.GONE
        } else {
            price2Tv.visibility = View.VISIBLE
            price2Tv.text = cuePrice
        }
        hotTv.text = data.orderStock
        channelTv.text = data.itemTypeName
    }

    /**
     * Even positions get 8dp on the left and 2dp on the right, and odd positions the reverse. In
     * two columns, each cell therefore has 8dp at the screen edge and 4dp between the two cells.
     * Example: position 4 gets left 8dp and right 2dp. Every cell gets a 4dp bottom margin.
     */
    fun adjustSize(position: Int) {
        val layoutParams = itemView.layoutParams
        if (layoutParams != null) {
            val margin: ViewGroup.MarginLayoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                margin = layoutParams
            } else {
                margin = ViewGroup.MarginLayoutParams(layoutParams)
            }
            if (position % 2 == 0) {
                margin.rightMargin = DensityUtil.dp2px(2f)
                margin.leftMargin = DensityUtil.dp2px(8f)
            } else {
                margin.rightMargin = DensityUtil.dp2px(8f)
                margin.leftMargin = DensityUtil.dp2px(2f)
            }
            margin.bottomMargin = DensityUtil.dp2px(4f)
            itemView.layoutParams = layoutParams
        }
    }

    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        // Only taps on the cell itself are forwarded, and the listener is given the model from the
        // latest setItem.
        if (v == itemView) {
            if (listItemClickListener != null) {
                listItemClickListener?.onItemClick(model)
            }
        }
    }

    /**
     * Implemented by the host list to react when a recommended goods cell is tapped.
     */
    interface RecommendListItemClickListener {
        fun onItemClick(data: BrandGoodsItemModel?)
    }
}
