/*
 * Binds the goods list to rows in one of two layouts. Each item's bizType is used as the view
 * type. Type 7 gets the shop layout; any other value, or null via DEFAULT_CONTENT_TYPE, gets the
 * regular goods layout. Both layouts share GoodsViewHolder. Its bind method checks the same
 * bizType to decide which views to fill, and the synthetic view lookups are null-checked because
 * each layout holds only its own views. Every row also attaches tracing data pairs derived from
 * the item's redPill and opens the item's linkUrl on tap.
 */
package cn.zalrerio.contents.good

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.ContentItemVO
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.yt.utils.DisplayUtil
import kotlinx.android.synthetic.main.adapter_contents_good.view.*
import kotlinx.android.synthetic.main.adapter_contents_good_shop.view.*

/**
 * 文中好物公共弹窗
 */
class ContentsGoodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mData: MutableList<ContentItemVO> = mutableListOf()

    // Copies the items into the adapter's own list, so later changes to the caller's list are not
    // seen. Null clears the list.
    fun setData(items: List<ContentItemVO>?) {
        mData.clear()
        if (items != null) {
            mData.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == ContentsGoodActivity.CONTENT_TYPE_SHOP) {
        GoodsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_contents_good_shop, parent, false))
    } else {
        GoodsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_contents_good, parent, false))
    }

    // This value both picks the layout in onCreateViewHolder and matches the branch that bind
    // takes for the same item.
    override fun getItemViewType(position: Int): Int = mData[position].bizType ?: ContentsGoodActivity.DEFAULT_CONTENT_TYPE

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? GoodsViewHolder)?.bind(mData[position])
    }

    class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the most recently bound item so the single click listener set in init always acts
         * on the current row's data after recycling.
         */
        private var mItem: ContentItemVO? = null

        init {
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                val link = mItem?.linkUrl
                // Rows without a linkUrl still report the click but navigate nowhere.
                if (link != null) {
                    Nav.from(itemView.context).to(link)
                }
            }
        }

        fun bind(item: ContentItemVO?) {
            // The item is stored before the null check, so a null item also clears the link used
            // by the click listener. The views keep their previous content.
            mItem = item // 记住数据
            if (item == null) return

            val dataPairs = if (item.bizType == ContentsGoodActivity.CONTENT_TYPE_SHOP) {
                // 加载图片
                if (itemView.ivShopPic != null && !item.pic.isNullOrBlank()) {
                    ImageLoader.load(itemView.ivShopPic, item.pic)
                }

                // 进店
                itemView.tvShopGo?.text = item.buttonText ?: "进店"

                itemView.tvShopName?.text = item.name ?: ""

                // dataUniqueId is derived from the redPill hash code. With no redPill, dataPairs
                // is null.
                item.redPill?.toPairs()?.apply { dataUniqueId(item.redPill?.hashCode()?.toString()) }
            } else {
                // 加载图片
                if (itemView.ivPic != null && !item.pic.isNullOrBlank()) {
                    ImageLoader.load(itemView.ivPic, item.pic)
                }

                // 商品名字
                itemView.tvName?.text = item.name ?: ""

                // 标示
                itemView.tvLabel.run {
                    // The stock label is hidden for null or empty orderStock, and shown otherwise.
                    visibility = if (item.orderStock.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                itemView.tvLabel?.text = item.orderStock ?: ""

                // 商品价格
                if (item.price?.value.isNullOrBlank()) {
                    itemView.tvPrice?.text = ""
                } else {
                    val sbPrice = SpannableStringBuilder()
                    // For type "num" a ￥ is prepended and only that first character is shrunk to
                    // 12dp. For example, value "99" becomes "￥99" with the span covering index 0
                    // to 1. Other types show the value as is.
                    if (item.price?.type == "num") {
                        sbPrice.append("￥")
                        sbPrice.append(item.price?.value ?: "")
                        val spanSize = DisplayUtil.dip2px(12F)
                        sbPrice.setSpan(AbsoluteSizeSpan(spanSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        sbPrice.append(item.price?.value ?: "")
                    }

                    itemView.tvPrice?.text = sbPrice
                }

                // 旧价格
                if (!item.cuePrice?.value.isNullOrBlank()) {
                    itemView.tvOldPrice?.text = "￥${item.cuePrice?.value}"
                } else {
                    itemView.tvOldPrice?.text = ""
                }
                // The strike-through flag is OR-ed in on every bind, so it stays set whether or
                // not an old price is shown.
                itemView.tvOldPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

                item.redPill?.toPairs()?.apply { dataUniqueId(item.redPill?.hashCode()?.toString()) }
            }

            // Runs for both layouts and attaches the pairs, possibly null, to the row view for
            // tracing.
            TraceCarrier.bindDataPairs(itemView, dataPairs)
        }
    }
}
