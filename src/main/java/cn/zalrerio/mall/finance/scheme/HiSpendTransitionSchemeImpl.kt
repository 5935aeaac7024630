/*
 * Launches the transition page from scheme key-values; a missing isLoan counts as true, any value
 * other than a case-insensitive "true" counts as false, and urlStr and num are passed on even when
 * null.
 */
package cn.zalrerio.mall.finance.scheme

import android.app.Activity
import cn.zalrerio.mall.finance.transition.TransitionPageActivity
import com.yt.mall.scheme.IMallSchemeService

class HiSpendTransitionSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(context: Activity?, keyValues: MutableMap<String, String>?, params: HashMap<String, Any>): Boolean {
        val isLoan = keyValues?.get("isLoan") ?: "true"
        val urlStr = keyValues?.get("urlStr")
        val num = keyValues?.get("num")
        TransitionPageActivity.startActivity(context, isLoan.toBoolean(), urlStr, num)
        return false
    }
}
