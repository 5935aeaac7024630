/*
 * Adds single-top and clear-top flags to each non-null navigation request, then returns false.
 */
package com.zalrerio.whitestrip.scheme

import android.content.Intent
import com.zalrerio.nav.Request
import com.zalrerio.nav.SimpleInterceptor

class WSPeriodBillInterceptor : SimpleInterceptor() {
    override fun onInterceptBefore(request: Request?): Boolean {
        request?.addFlag(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return false
    }
}
