/*
 * Extensions that show or hide one loading fragment per activity. The fragment is found under a
 * fixed tag, so repeated shows reuse it and hide finds it. A null receiver does nothing, and all
 * fragment work runs on the UI thread.
 */
package cn.zalrerio.ui.mall.widget.loading

import androidx.fragment.app.FragmentActivity
import cn.zalrerio.ui.widget.loading.BaseLoading

private const val LOADING_MANAGER_TAG = "LoadingFromManager"

fun FragmentActivity?.showLoadingKtx(cancel: Boolean = true) {
    showLoadingKtx(0, cancel)
}

fun FragmentActivity?.showLoadingKtx(containerId: Int, cancel: Boolean = true) {
    if (this == null) {
        return
    }
    // Showing is skipped once the activity is finishing. Hiding has no such check.
    if (!isFinishing) {
        runOnUiThread {
            val fragmentByTag = supportFragmentManager.findFragmentByTag(LOADING_MANAGER_TAG)
            // An existing loading under the tag is reused. Otherwise a new MallLoading is created.
            val loading = fragmentByTag as? BaseLoading ?: MallLoading()
            loading.isCancelable = cancel
            loading.showNowAllowingStateLoss(containerId, supportFragmentManager, LOADING_MANAGER_TAG)
        }
    }
}

fun FragmentActivity?.hideLoadingKtx() {
    if (this == null) {
        return
    }
    runOnUiThread {
        val fragmentByTag = supportFragmentManager.findFragmentByTag(LOADING_MANAGER_TAG)
        val loading = fragmentByTag as? BaseLoading
        // If nothing is found under the tag, nothing happens.
        loading?.dismissNowAllowingStateLoss()
    }
}
