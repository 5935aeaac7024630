/*
 * Posted after a render to smoothly scroll the cart header to the top.
 */
package com.yt.mall.shoppingcart.base

internal class ScrollToTopRunnable(private val renderer: RenderShopCarListRunnable) : Runnable {
    public override fun run() {
        renderer.fragment.headerBehavior?.smoothScrollToTop()
    }
}
