/*
 * Callback notified with an activity and a possibly null new URL.
 */
package com.yt.mall.webview.webtab

import android.app.Activity

interface TabUrlChangedListener {
    fun onTabUrlChanged(activity: Activity, url:String?)
}
