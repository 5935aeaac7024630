/*
 * Holds one customer order, including its goods list, as a Serializable record. getShowPrice
 * builds the styled total line, and Goods formats its own count and price. payAmount, itemPrice
 * and count are private, so callers see them only through these formatted strings.
 */
package com.zalrerio.community.model

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.yt.mall.AppCoreRuntime
import com.yt.util.DensityUtil

import java.io.Serializable

/**
 * 类描述：客户订单数据实体类
 */
class Community2cOrder : Serializable {
    var orderStatusStr: String? = null      //订单状态
    var phone: String? = null               //手机号
    var tradeId: String? = null             //订单号
    private var payAmount: String? = null   //支付金额
    var createTime: String? = null
    var itemList: List<Goods>? = null       //商品信息列表
    var buyerName: String? = null           //买家名称

    /**
     * Example: payAmount "12.50" gives "总价：¥12.50". The dark colour covers index 3, the ¥, through
     * to the end, and the 16dp size covers indices 4 to 6, the "12" before the dot.
     */
    fun getShowPrice(): Spanned {
        val prefix = "总价："
        val unit = "¥"
        val getPayAmount = prefix + unit + payAmount
        val index = getPayAmount.indexOf(unit)
        val length = getPayAmount.length
        val spannableString = SpannableString(getPayAmount)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#151515")), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val dotIndex = getPayAmount.indexOf(".")
        // With no amount, and likewise with no dot at the next step, start equals end, so the size
        // span is empty and nothing is enlarged.
        val start = if (payAmount.isNullOrEmpty()) {
            index
        } else {
            index + unit.length
        }
        val end = if (dotIndex == -1) {
            start
        } else {
            dotIndex
        }
        spannableString.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(AppCoreRuntime.context, 16f)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    class Goods : Serializable {
        var itemName: String? = null                //商品名称
        private var itemPrice: String? = "0.00"     //商品价格
        var specName: String? = null                //商品属性描述
        var picture: String? = null                 //商品图片
        private var count: Int? = 0                 //商品数量

        /**
         * The default count of 0 renders as "x0".
         */
        fun getCountStr(): String {
            return "x$count"
        }

        fun getPriceStr(): String {
            return "¥$itemPrice"
        }
    }
}
