package com.yt.mall.recommend.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yt.mall.recommend.R
import com.yt.mall.recommend.goods.RecommendGoodsFragment

/**
 * 获取最后一个可见商品的位置
 * @receiver [RecommendGoodsFragment]?
 * @return Int 最后可见商品的位置
 */
fun RecommendGoodsFragment?.getMaxVisibleGoodsIndex(): Int {
    // Stays -1 when the fragment, its list or its layout manager is missing, or when the list has
    // no children.
    var maxVisible = -1
    this?.let {
        val recyclerView = it.recyclerView
        recyclerView?.let recycle@{ rv ->
            val layoutManager = rv.layoutManager
            if (layoutManager == null || layoutManager.childCount <= 0) {
                return@recycle
            }
            // Counts goods items in child order, skipping other items, and stops at the first
            // goods item not on screen. Example: header, visible goods, visible goods, hidden
            // goods gives 1.
            for (i in 0 until layoutManager.childCount) {
                val child = layoutManager.getChildAt(i)
                if (!child.isRecommendGoodsItem()) continue
                if (!child.isVisibleToUser()) break
                ++maxVisible
            }
        }
    }
    return maxVisible
}

/**
 * 判断view是否对用户可见
 */
fun View?.isVisibleToUser() = (this?.let {
    val width = it.width
    val height = it.height
    // True only when part of the view is on screen; a zero-sized view is never visible.
    val visible = it.getGlobalVisibleRect(mGlobalVisibleRect)
    val size = width * height
    visible && size > 0 &&
            mGlobalVisibleRect.width().toDouble() * mGlobalVisibleRect.height() * 1.0 / size > 0
} ?: false)


/**
 * 判断当前item是商品item
 * @receiver [View]?
 * @return Boolean 是商品item为true 否则为false
 */
fun View?.isRecommendGoodsItem() = (this?.let {
    it.id == R.id.rec_item_root
} ?: false)

/**
 * 获取view的资源ID名称，失败时返回"Null"
 * @receiver [View]
 * @return String
 */
fun View.getOriginId(): String {
    return try {
        resources.getResourceEntryName(id)
    } catch (e: Exception) {
        e.printStackTrace()
        "Null"
    }
}

/**
 * RecyclerView 是否还能滚动
 * @receiver [RecyclerView]?
 * @param up Boolean true 是指下方是否能加载更多
 * @return Boolean 是否能拖动了
 */
fun RecyclerView?.isCanScrollVertical(up: Boolean): Boolean {
    // Direction 1 checks for more content below and -1 for more above; a null list cannot scroll.
    return this?.canScrollVertically(if (up) 1 else -1) ?: false
}

/**
 * RecyclerView滚动到下面了
 * @receiver [RecyclerView]?
 * @return Boolean 滚动到下面了
 */
fun RecyclerView?.isTouchBottom(): Boolean {
    return !isCanScrollVertical(true)
}

/**
 * RecyclerView滚动到上面了
 * @receiver [RecyclerView]?
 * @return Boolean 滚动到上面了
 */
fun RecyclerView?.isTouchTop(): Boolean {
    return !isCanScrollVertical(false)
}

/**
 * 获取view的底部外边距
 * @receiver [View]
 * @return Int
 */
inline fun View.getMarginBottom(): Int {
    return ((this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
}

/**
 * One Rect shared by every isVisibleToUser call and overwritten on each check.
 */
private val mGlobalVisibleRect = Rect()
