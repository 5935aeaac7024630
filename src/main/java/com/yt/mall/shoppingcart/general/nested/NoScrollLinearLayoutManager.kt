/*
 * Linear layout that refuses vertical scrolling, so the list never scrolls vertically on its own.
 */
package com.yt.mall.shoppingcart.general.nested

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 店铺内商品列表的布局管理器：自身不纵向滚动，随外层购物车列表滚动。
 */
class NoScrollLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}
