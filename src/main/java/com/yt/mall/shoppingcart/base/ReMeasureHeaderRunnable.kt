/*
 * Asks the fragment's header behavior to re-measure its top height inside the topCoordinatorLayout
 * view, passing the owner's removed-item flag through.
 */
package com.yt.mall.shoppingcart.base

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.yt.mall.recommend.widget.HomeBehavior
import com.yt.mall.shoppingcart.R

internal class ReMeasureHeaderRunnable(private val owner: CouponsResultRunnable, private val removeItem: Boolean) :
        Runnable {
    override fun run() {
        val behavior: HomeBehavior<*>? = owner.fragment.headerBehavior
        behavior?.reMeasureTopHeightRunOnUI(owner.fragment.view?.findViewById<CoordinatorLayout>(R.id.topCoordinatorLayout), removeItem,true)
    }

}
