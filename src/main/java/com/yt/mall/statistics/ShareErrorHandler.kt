/*
 * Forwards each error passed to onError to HiCrashReport as a caught exception.
 */
package com.yt.mall.statistics

import cn.zalrerio.bugly.support.HiCrashReport

import com.yt.mall.share.exception.IExceptionHandler

class ShareErrorHandler : IExceptionHandler {
    override fun onError(exception: Throwable) {
        HiCrashReport.postCatchedException(exception)
    }

}
