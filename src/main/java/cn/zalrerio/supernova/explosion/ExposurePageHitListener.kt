/*
 * Passes page appear and disappear events to registered listeners. The public methods call the
 * internal overloads with the flag false, and those call the companion dispatcher. The page name
 * and flag are never used. Listeners live in one companion list shared by all instances.
 */
package cn.zalrerio.supernova.explosion

class ExposurePageHitListener {
    interface PageChangeListener {
        fun onPageAppear(page: Any?)
        fun onPageDisAppear(page: Any?)
    }

    @Synchronized
    internal fun pageAppear(aPageObject: Any?, aCustomPageName: String?, aIsDonotSkipFlag: Boolean) {
        dispatcherPageChangerEvent(PAGE_EVENT_APPEAR, aPageObject)
    }

    @Synchronized
    internal fun pageDisappear(
        aPageObject: Any?,
        aCustomPageName: String?,
        aIsDonotSkipFlag: Boolean
    ) {
        dispatcherPageChangerEvent(PAGE_EVENT_DISAPPEAR, aPageObject)
    }

    @Synchronized
    fun pageAppear(aPageObject: Any?, aCustomPageName: String?) {
        pageAppear(aPageObject, aCustomPageName, false)
    }

    @Synchronized
    fun pageDisappear(aPageObject: Any?, aCustomPageName: String?) {
        pageDisappear(aPageObject, aCustomPageName, false)
    }

    companion object {
        val instance = ExposurePageHitListener()
        private val mPageChangerListeners = ArrayList<PageChangeListener>()

        /**
         * Null is ignored, and duplicates are skipped by equals, so a listener is called once per
         * event.
         */
        @Synchronized
        fun addPageChangerListener(listener: PageChangeListener?) {
            if (listener == null) {
                return
            }
            if (!mPageChangerListeners.contains(listener)) {
                mPageChangerListeners.add(listener)
            }
        }

        /**
         * This locks the companion, not the instance. The 0 until size range is computed once, so
         * a listener added during dispatch is not called until the next event.
         */
        @Synchronized
        internal fun dispatcherPageChangerEvent(@PageEventType eventType: Int, pageObject: Any?) {
            for (i in 0 until mPageChangerListeners.size) {
                val listener = mPageChangerListeners[i]
                // Any value other than PAGE_EVENT_APPEAR is treated as a disappear.
                if (eventType == PAGE_EVENT_APPEAR) {
                    listener.onPageAppear(pageObject)
                } else {
                    listener.onPageDisAppear(pageObject)
                }
            }
        }
    }
}
