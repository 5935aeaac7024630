/*
 * String constants: the http and https scheme names, a true literal and zalrerio.
 */
package com.yt.mall.webview

object ModuleConstants {
    const val ZALRERIO = "zalrerio"
    const val TRUE = "true"
    const val HTTPS = "https"
    const val HTTP = "http"
}
