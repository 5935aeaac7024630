package cn.zalrerio.biz.upgrade.util

import android.app.Activity

/** One version check: the gray-publish URL to ask and the upgrade screen to open when there is a new version. */
class UGReq private constructor(val url: String?, val target: Class<out Activity>) {
    class Builder {
        fun mallReq(url: String?, target: Class<out Activity>): UGReq = UGReq(url, target)
    }
}
