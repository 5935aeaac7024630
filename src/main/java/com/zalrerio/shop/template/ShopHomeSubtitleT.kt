/*
 * Binds a section heading with a title, an optional description with a divider, and an extra
 * action label. Only the extraType "TYPE_SEE_MORE" gives the label text and a click action, which
 * opens the supplier's flash-buy list through Dispatcher. Any other type clears the label and
 * ignores clicks.
 */
package com.zalrerio.shop.template

import android.view.View
import android.widget.TextView
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.click
import com.zalrerio.ktx.toUri
import com.zalrerio.shop.R
import com.zalrerio.shop.template.vo.ShopHomeSubtitleVO
import com.yt.custom.view.IconTextView
import com.yt.mall.base.dispatcher.Dispatcher

class ShopHomeSubtitleT(itemView: View) : BaseViewHolder<ShopHomeSubtitleVO>(itemView) {

    private var title: TextView? = null
    private var titleDesc: TextView? = null
    private var divider: TextView? = null
    private var extra: TextView? = null

    override fun initView() {
        itemView.apply {
            title = findViewById(R.id.title)
            divider = findViewById(R.id.divider)
            titleDesc = findViewById(R.id.titleDesc)
            // The view is looked up as IconTextView but kept as TextView, since only its text is
            // set.
            extra = findViewById<IconTextView>(R.id.extra)
        }

        // The listener reads data when clicked, so it acts on whatever item was bound last.
        extra?.click {
            when (data.extraType) {
                "TYPE_SEE_MORE" -> {
                    goShopFlashBuyList()
                }
            }
        }
    }

    private fun goShopFlashBuyList() {
        // The URI carries the bound item's supplierId; a null value would appear as the text
        // "null".
        Dispatcher.instance.dispatch(
            context,
            "hipacapp://mall/ShopFlashBuyList?supplierId=${data.supplierId}".toUri()
        )
    }

    override fun onBindData(data: ShopHomeSubtitleVO) {
        title?.text = data.title
        titleDesc?.text = data.desc
        // INVISIBLE keeps the divider's space, so the layout doesn't shift when desc is empty.
        divider?.visibility = if (data.desc.isNotEmpty()) View.VISIBLE else View.INVISIBLE

        when (data.extraType) {
            "TYPE_SEE_MORE" -> {
                extra?.text = context.getString(R.string.shop_icon_see_more)
            }
            else -> {
                // The text is cleared so a recycled holder doesn't keep the see-more icon from an
                // earlier bind.
                extra?.text = ""
            }
        }
    }
}
