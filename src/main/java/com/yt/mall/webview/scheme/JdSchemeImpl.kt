/*
 * Resolves a jd scheme into a web address and opens it in JdWebActivity with a close button
 * requested. The address comes from linkSuffix, else linkTail, else link, else url. Each consumed
 * key is removed from the map, so every remaining entry is appended as a query parameter. Suffix
 * and tail forms are relative and get the environment's H5 base prefixed.
 */
package com.yt.mall.webview.scheme

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import cn.zalrerio.vm.webview.HvmWebViewUtil
import cn.zalrerio.vm.webview.pre.PreUtil
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil
import com.yt.mall.webview.JdWebActivity
import java.net.URLDecoder

/**
 * url: /jump/mall?android={
"actionType":"jd",
"linkSuffix": "",
"tab":{
"weight":99,
"name":"商城",
"linkType":6,
"linkSuffix":""
"unselectedIcon":"https//:xxxx.png",
"selectedIcon":"https//:xxxx.png",
"__TAG__":"商城"
}
}
 */
class JdSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity,
        map: MutableMap<String, String>,
        localMap: HashMap<String, Any>
    ): Boolean {
        var linkSuffix: String? = map.remove("linkSuffix")
        var link: String? = ""
        var anotherH5 = false
        if (!linkSuffix.isNullOrEmpty()) {
            // Segment 1 of the suffix is replaced by the preload version of segment 0, and
            // spellUrl drops empty segments. So app/x/a/b.html becomes app/v2/a/b.html with
            // version v2, or app/a/b.html with an empty version.
            var params = linkSuffix.split("/").toTypedArray()
            val preloadVersion = PreUtil.getPreloadVersion(params[0])
            if (params.size > 1) {
                params[1] = preloadVersion
            }
            link = spellUrl(params.toList())
            anotherH5 = true
        } else {
            var linkTail = map.remove("linkTail")
            if (linkTail.isNullOrEmpty()) {
                link = map.remove("link")
                if (link.isNullOrEmpty()) {
                    link = map.remove("url")
                }
            } else {
                link = PreUtil.linkTail2linkSuffix(linkTail)
                anotherH5 = true
            }
        }
        // Only a missing url after empty link and linkTail reaches null; an empty string continues
        // on.
        if (link == null) {
            return false
        }
        link = URLDecoder.decode(link)
        val h5Url = com.yt.env.EnvHelper.getInstance().getEnvUtil().h5Url
        if (anotherH5) {
            link = h5Url + link
        }
        // 只为debug环境而设置，线上的环境不要修改
        if (com.yt.env.EnvHelper.getInstance().isDev) {
            if (link!!.startsWith(h5Url)) {
                link = HvmWebViewUtil.hiOneUrl(link)
            }
        }
        val uriBuilder = Uri.parse(link).buildUpon()
        for (key in map.keys) {
            uriBuilder.appendQueryParameter(key, map[key])
        }
        link = uriBuilder.build().toString()
        var flag = SchemeUtil.getFlag(map);
        if (HvmWebViewUtil.pageSingle(link)) {
            // ORs the two fixed bits into the flag from getFlag, or uses them alone when getFlag
            // returned null.
            flag = flag?.let { it or 0x20000000 or 0x04000000 }
                ?: (0x20000000 or 0x04000000)
        }

        localMap["needCLoseBtn"] = true
        JdWebActivity.startActivity(context, link, flag, localMap)
        return false
    }

    /**
     * Joins non-empty parts with slashes and drops the leading slash, so [a, , b] gives a/b and an
     * all-empty list gives an empty string.
     */
    private fun spellUrl(strs: List<String>): String {
        var spellUrl: String = ""
        for (str in strs) {
            if (TextUtils.isEmpty(str)) {
                continue
            }
            spellUrl += "/"
            spellUrl += str
        }

        spellUrl = spellUrl.replaceFirst("/".toRegex(), "")
        return spellUrl
    }
}
