/*
 * One-shot pre-draw hook: asks the fragment's header behavior to recompute its top height, passing
 * deleteItem, then removes itself from the cart list's observer.
 */
package com.yt.mall.shoppingcart.base

import android.view.ViewTreeObserver

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.yt.mall.shoppingcart.R

class RemeasureOnPreDrawListener(private val renderer: RenderShopCarListRunnable) : ViewTreeObserver.OnPreDrawListener {
    public override fun onPreDraw(): Boolean {
        renderer.fragment.headerBehavior?.reMeasureTopHeight(renderer.fragment.view?.findViewById<CoordinatorLayout>(R.id.topCoordinatorLayout), renderer.deleteItem)
        renderer.fragment.view?.findViewById<RecyclerView>(R.id.vCartMainRecyclerView)?.viewTreeObserver?.removeOnPreDrawListener(this)
        // Returning false cancels the current frame's draw, so the next pass uses the remeasured
        // header.
        return false
    }
}
