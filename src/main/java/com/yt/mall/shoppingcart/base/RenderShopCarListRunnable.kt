/*
 * Applies a loaded cart list to the fragment: stores the total count, clears select-all, feeds the
 * adapter, toggles the empty state and notifies the hosting activity. Follow-ups run later. When
 * needReMeasure is set, a RemeasureOnPreDrawListener is attached to the list. When scrollToTop is
 * set, a ScrollToTopRunnable is posted to the list. Both read fragment and deleteItem back from
 * this instance.
 */
package com.yt.mall.shoppingcart.base

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.yt.custom.view.IconTextView
import com.yt.mall.shoppingcart.IBuyListActivity
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.response.IShopCartItem

class RenderShopCarListRunnable(val fragment: ShopCartBaseFragment, private val totalCount: Int, private val list: List<*>?, private val needReMeasure: Boolean, val deleteItem: Boolean, private val scrollToTop: Boolean) : Runnable {

    override fun run() {
        fragment.shopCartSize = totalCount
        fragment.setCheckAllStatus(false)
        // The list is cast unchecked to MutableList<IShopCartItem>; a null list passes through as
        // null.
        fragment.selectRePurchaseCartIds(list as MutableList<IShopCartItem>?)
        fragment.mNestedMainRecyclerAdapter?.setData(list as MutableList<IShopCartItem>?)
        val bottomNavBar = fragment.view?.findViewById<RelativeLayout>(R.id.vShopCarBottomNavBar)
        bottomNavBar?.visibility= View.VISIBLE
        // A null adapter counts as not empty.
        val empty = fragment.mNestedMainRecyclerAdapter?.empty() == true
        val checkAll = fragment.view?.findViewById<IconTextView>(R.id.vShopCarCheckAll)
        checkAll?.isEnabled = !empty
        fragment.showEmptyView(empty)
        (fragment.mActivity as? IBuyListActivity)?.onItemCountChanged(fragment.getShopCartType(), totalCount)
        (fragment.mActivity as? IBuyListActivity)?.onChangeTitle()
        // For example, two items give totalCount 2, so recommendations are checked; an empty list
        // never triggers the check.
        if (!empty && totalCount <= 3) {
            fragment.checkRequiredRecommendFragment()
        }
        if (needReMeasure) {
            val listView = fragment.view?.findViewById<RecyclerView>(R.id.vCartMainRecyclerView)
            if (listView != null) {
                val vto = listView.viewTreeObserver
                vto?.addOnPreDrawListener(RemeasureOnPreDrawListener(this))
            }
        }
        if (scrollToTop) {
            fragment.view?.findViewById<RecyclerView>(R.id.vCartMainRecyclerView)?.post(ScrollToTopRunnable(this))
        }
    }
}
