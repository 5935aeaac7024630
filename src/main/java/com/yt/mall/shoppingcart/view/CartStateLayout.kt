/*
 * Retry finds the fragment hosting this view and asks it to refresh when it implements
 * IShopCarView; otherwise nothing happens. findFragment throws if no fragment hosts the view.
 */
package com.yt.mall.shoppingcart.view

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yt.custom.view.StateLayout
import com.yt.mall.shoppingcart.IShopCarView

/**
 * 购物车页的状态布局（cart_fragment_general_cart2 的 stateLayout）：重试时刷新所在的购物车。
 */
class CartStateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StateLayout(context, attrs) {

    override fun retry() {
        (FragmentManager.findFragment<Fragment>(this) as? IShopCarView)?.refreshData()
    }
}
