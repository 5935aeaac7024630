/*
 * Immutable record for one often-bought item, with two values recomputed on every read. itemNameVo
 * builds the displayed title: a coloured tag badge before the name when activeInfo carries an
 * activeTag, otherwise the plain name. parseTxtColor turns the badge colour text into a colour
 * int. traceTag builds a DataPairs tracking descriptor from redPill.
 */
package com.yt.favorites.model

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

import cn.zalrerio.vm.model.redpill.RedPill

import com.zalrerio.codeless.redpil.DataPairs
import com.yt.favorites.R
import com.yt.mall.recommend.realtime.model.ProductTag
import com.yt.mall.recommend.utils.BgShapeSpan
import com.yt.utils.DisplayUtil
import com.yt.utils.ResourceUtil

/**
 * 常购-商品数据
 */
data class OftenBuyGoodsModel(
        val id: String?,
        val activeInfo: Map<String, String>?,
        val buyCount: String?,
        val itemPicMaskCode: Int?,
        val itemTagsInfo: List<ProductTag>?,
        val lastBuyTime: String?,
        val name: String?,
        val pic: String?,
        val price: Map<String, String>?,
        val pricesPrompt: String?,
        val redPill: RedPill?,
        val sourceType: Int?,
        val title: String?,
        val titleColor: String?,
        val titleIcon: String?,
) {

    /**
     * 获取标题信息
     */
    val itemNameVo: Spanned
        get() {
            // The badge is added only when the activeTag key exists with a non-empty value.
            if (activeInfo != null && activeInfo.containsKey("activeTag") && !TextUtils.isEmpty(activeInfo["activeTag"])) {
                val str = activeInfo["activeTag"]
                // Tag and name are joined by a space, and the span covers only the tag, e.g. tag
                // "Hot" and name "Milk" give "Hot Milk" with the badge over characters 0 to 3.
                val ssb = SpannableString("$str $name")
                var ssbColor = parseTxtColor(activeInfo["activeColor"])
                // A missing or unparseable activeColor falls back to red_fa3246.
                ssbColor = ssbColor ?: ResourceUtil.getColor(R.color.red_fa3246)
                ssb.setSpan(BgShapeSpan(ssbColor, Color.WHITE, 0, DisplayUtil.dip2px(2f)), 0, str?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                return ssb
            }
            return SpannableString(name)
        }

    /**
     * 解析色值
     */
    private fun parseTxtColor(color: String?): Int? {
        if (TextUtils.isEmpty(color)) return null

        var colorStr = color
        if (color != null) {
            // Color.parseColor needs a leading '#', so "fa3246" becomes "#fa3246".
            if (!color.startsWith("#")) {
                colorStr = "#$color"
            }
        }
        // Invalid colour text is logged and returns null, letting the caller use its default.
        return try {
            Color.parseColor(colorStr)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取埋点信息
     */
    val traceTag: DataPairs?
        get() {
            if (redPill != null) {
                val dataPairs = DataPairs.getInstance()
                dataPairs.eventName(redPill.uttl)
                dataPairs.eventId(redPill.utrp)
                // The event type defaults to "1" when utp is null.
                dataPairs.eventType(if (redPill.utp != null) redPill.utp else "1")
                dataPairs.extendFields(redPill.extendFields)
                dataPairs.needAreaExpose(redPill.needAreaExpose())
                // The unique id comes from redPill's hashCode, so RedPill values with equal hashes
                // share an id.
                dataPairs.dataUniqueId(redPill.hashCode().toString())
                return dataPairs
            }
            // Without a redPill, no tracking data is produced.
            return null
        }
}
