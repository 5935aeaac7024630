/*
 * Contract for delivering a payment result map, with string codes for cancel, error and success.
 */
package com.yt.mall.standardpay

import android.content.Context

interface PayCallBack {
    fun payResult(context: Context?, result: Map<String, Any?>?)

    object Code {
        const val CANCEL = "500"

        const val ERROR = "400"

        const val SUCCESS = "200"
    }
}
