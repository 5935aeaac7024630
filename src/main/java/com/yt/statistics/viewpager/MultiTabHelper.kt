package com.yt.statistics.viewpager

import android.app.Activity
import android.content.Intent

/**
 * Marks the intent of a switch between bottom-tab pages, so that the page it opens reports its
 * exposure as a tab slide ("forward") rather than a return.
 */
class MultiTabHelper {
    companion object {
        private const val KEY_MULTI_TAB = "__multi_tab_active__"

        @JvmStatic
        fun nextTabActive(intent: Intent?) {
            intent?.putExtra(KEY_MULTI_TAB, true)
        }

        /**
         * True once for a page opened by a tab switch; the mark is then taken off its intent.
         */
        @JvmStatic
        fun checkMultiTabActive(activity: Activity?): Boolean {
            val intent = activity?.intent ?: return false
            val active = intent.getBooleanExtra(KEY_MULTI_TAB, false)
            intent.removeExtra(KEY_MULTI_TAB)
            return active && activity is MultiTabPager
        }
    }
}
