/*
 * Lambda that builds a new main-looper Handler on each call.
 */
package com.yt.mall.shoppingcart.base

import android.os.Handler
import android.os.Looper

internal val MainHandlerProvider = {
    Handler(Looper.getMainLooper())
}
