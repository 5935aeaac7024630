/*
 * Builds a fixed H5 page address from the environment's H5 base, an optional preload version and
 * the urlKey parameter, then opens it in WebViewContainerActivity. When unAnimated is "true" it
 * also suppresses the transition on the calling activity. The method always returns false.
 */
package com.yt.mall.webview.scheme

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import cn.zalrerio.vm.webview.pre.PreUtil
import com.yt.env.EnvHelper
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil
import com.yt.mall.webview.R
import com.yt.mall.webview.WebViewContainerActivity

/**
 * 内运营页面
 */
class ActivitySchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity?,
        uriParams: MutableMap<String, String>?,
        localMap: HashMap<String, Any>
    ): Boolean {
        var mutableMap: MutableMap<String, String>? = uriParams
        val urlKey = mutableMap?.get("urlKey")
        val h5Url = EnvHelper.getInstance().getEnvUtil().h5Url
        val sb = StringBuilder(h5Url)
        sb.append("yt-mall-mobile/")
        val preloadVersion = PreUtil.getPreloadVersion("yt-mall-mobile")
        // An empty preload version drops its path segment. Version 3 gives base +
        // yt-mall-mobile/3/act/show.html?urlKey=abc, and no version gives base +
        // yt-mall-mobile/act/show.html?urlKey=abc.
        if (!TextUtils.isEmpty(preloadVersion)) {
            sb.append(preloadVersion).append("/")
        }
        sb.append("act/show.html")
        // A missing urlKey is appended as the text null.
        sb.append("?urlKey=").append(urlKey)
        var spellUrl = sb.toString()
        WebViewContainerActivity.startActivity(
            context,
            spellUrl,
            null,
            "",
            SchemeUtil.getFlag(uriParams),
            localMap
        )
        // toBoolean is true only for "true" in any letter case, so a missing key keeps the default
        // animation.
        if (mutableMap?.get("unAnimated").toBoolean()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.overridePendingTransition(R.anim.empty, R.anim.empty)
            } else {
                context?.overridePendingTransition(0, 0)
            }
        }
        return false
    }
}
