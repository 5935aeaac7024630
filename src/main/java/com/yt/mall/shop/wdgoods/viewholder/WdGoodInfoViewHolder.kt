/*
 * Binds one WdGood to a row's views: the image, mask text, name, description, sales count, price
 * area and tips. notifyData is the only public entry point. The private builders each turn fields
 * of the good into styled CharSequence text that notifyData assigns to a TextView. The price type
 * picks the layout: "num" shows the price group with price, tax and income lines, while "text"
 * hides that group and shows the raw value instead. Views are looked up with findViewById on every
 * bind, so no view references are kept between calls.
 */
package com.yt.mall.shop.wdgoods.viewholder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import cn.zalrerio.ui.widget.text.YTRoundBackgroundSpan

import com.common.image.imageloader.ImageLoader
import com.yt.mall.shop.R
import com.yt.mall.shop.wdgoods.model.WdGood
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.MaskView

/**
 * Wraps an already inflated row view and holds no other state, so one instance can be rebound
 * again and again.
 */
class WdGoodInfoViewHolder(val itemView: View) {

    /**
     * needShowRecommend works together with the good's own isRecommend flag to decide on the
     * badge. Null data leaves every view unchanged.
     */
    fun notifyData(data: WdGood?,needShowRecommend:Boolean) {
        data?.run {
            ImageLoader.loadStringRes(itemView.findViewById<ImageView>(R.id.goodAvatarIv), MakeImageUtil.convertWebp(pic, "300"))
            itemView.findViewById<MaskView>(R.id.maskTv).setText("${itemPicMaskCode}")
            itemView.findViewById<TextView>(R.id.goodNameTv).text = getGoodNameSpannable(this, needShowRecommend,isRecommend)
            itemView.findViewById<TextView>(R.id.goodDescTv).text = getDescSpannable(this)
            itemView.findViewById<TextView>(R.id.saleCountTv).text = getSaleCountSpannable(this)
            // Only the exact strings "num" and "text" are handled. Any other or null price type
            // skips both branches, so the visibility and text left by an earlier bind stay as they
            // were.
            if ("num" == price?.type) {
                itemView.findViewById<Group>(R.id.priceGroup).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.noPriceTv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.priceTv).text = getPriceSpannable(this)
                itemView.findViewById<TextView>(R.id.taxTv).text = getTaxSpannable(this)
                itemView.findViewById<TextView>(R.id.incomeTv).text = getIncomeSpannable(this)
            } else if("text" == price?.type) {
                itemView.findViewById<Group>(R.id.priceGroup).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.noPriceTv).visibility = View.VISIBLE
                // The value is shown as is, with no currency sign or styling.
                itemView.findViewById<TextView>(R.id.noPriceTv).text = price?.value
            }
            itemView.findViewById<TextView>(R.id.tipsTv).text = tips
            itemView.findViewById<View>(R.id.goodTipsLl).visibility = if (tips==null || tips!!.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun getGoodNameSpannable(wdGood: WdGood,needShowRecommend: Boolean,recommend: Boolean):CharSequence{
        val builder=SpannableStringBuilder()
        // The badge appears only when the caller allows it and the good is recommended. It goes
        // before the name, and its rounded background span covers just that one character.
        if(needShowRecommend && recommend){
            val string = SpannableString("荐")
            string.setSpan(YTRoundBackgroundSpan(itemView.context, Color.parseColor("#FA3246"), Color.WHITE, 10, 1),
                0,string.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(string)
        }
        builder.append(wdGood.name)
        return builder
    }

    /**
     * Builds the sales label followed by saleVolume, so 12 gives "销量:12".
     */
    private fun getSaleCountSpannable(wdGood: WdGood):CharSequence{
        val builder=SpannableStringBuilder()
        builder.append("销量:")
        builder.append("${wdGood.saleVolume}")
        return builder
    }

    private fun getDescSpannable(wdGood: WdGood):CharSequence{
        var builder=SpannableStringBuilder()
        builder.append(wdGood.locality)
        // Separates locality from the item type name. With a null itemType, the text ends right
        // after the separator.
        builder.append("  |  ")
        builder.append(wdGood.itemType?.name ?: "")
        return builder
    }

    private fun getPriceSpannable(wdGood: WdGood):CharSequence{
        var builder=SpannableStringBuilder()
        builder.append("¥")
        val priceStr=SpannableString(wdGood.price?.value)
        // Only the number after the currency sign gets the 14 dip size, since the second argument
        // is true. The sign itself keeps the view's own text size.
        priceStr.setSpan(AbsoluteSizeSpan(14,true),0,priceStr.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(priceStr)
        return builder
    }

    private fun getTaxSpannable(wdGood: WdGood):CharSequence{
        // Returns an empty string unless the tax type is "num" and its value is non-empty. A null
        // value counts as length 0. For example, the value "3.50" gives "含税:¥3.50".
        if("num" == wdGood?.tax?.type){
            if(wdGood?.tax?.value?.length?:0 > 0){
                var builder=SpannableStringBuilder()
                builder.append("含税:¥")
                builder.append(wdGood?.tax?.value)
                return builder
            }
        }
        return ""
    }

    private fun getIncomeSpannable(wdGood: WdGood):CharSequence{
        // Uses the same guard as getTaxSpannable, applied to noTaxIncome. For example, the value
        // "20" yields the label followed by "¥20".
        if("num" == wdGood?.noTaxIncome?.type){
            if(wdGood?.noTaxIncome?.value?.length?:0 > 0){
                var builder=SpannableStringBuilder()
                builder.append("到账收益:")
                val incomeStr = SpannableString("¥${wdGood?.noTaxIncome?.value}")
                // The color covers the currency sign and value only, not the label before them.
                incomeStr.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FA3246")),
                    0,
                    incomeStr.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(incomeStr)
                return builder
            }
        }
        return ""
    }


}
