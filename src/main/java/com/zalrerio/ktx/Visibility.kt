/*
 * View visibility helpers in which INVISIBLE counts as not visible, plus toJson, which returns
 * null for a null receiver.
 */
package com.zalrerio.ktx

import android.view.View
import com.yt.utils.JsonUtil

val View.isVisible: Boolean get() = visibility == View.VISIBLE

/** false hides the view with GONE. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun Any?.toJson(): String? = this?.let { JsonUtil.objectToJson(it) }
