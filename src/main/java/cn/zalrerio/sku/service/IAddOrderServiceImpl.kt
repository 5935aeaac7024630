/*
 * Builds a trade-page URL from the environment's H5 base URL, the optional preload version, the
 * given path and the non-null fields of data as query parameters, then navigates to it through the
 * web-view helper.
 */
package cn.zalrerio.sku.service

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import cn.zalrerio.vm.webview.HvmWebViewUtil
import cn.zalrerio.vm.webview.pre.PreUtil

import com.google.gson.JsonObject
import com.zalrerio.nav.Nav
import com.yt.env.EnvHelper
import com.yt.mall.service.IAddOrderService

class IAddOrderServiceImpl : IAddOrderService {

    override fun addOrder(context: Context?, path: String?, data: JsonObject?) {
        // Any null argument ends the call silently, so no navigation happens.
        context ?: return
        path ?: return
        data ?: return

        val preloadVersion = PreUtil.getPreloadVersion("mall-app-trade")
        val envUtil = EnvHelper.getInstance().envUtil
        val h5Url = envUtil.h5Url
        val url = StringBuilder(h5Url).apply {
            append("mall-app-trade")
            if (!TextUtils.isEmpty(preloadVersion)) {
                append("/")
                append(preloadVersion)
            }
            append(path)
            // Keys whose value is missing or JSON null are dropped, so {"a":1,"b":null} yields
            // only "?a=1".
            val entries:List<String> = data.keySet().filterNotNull().filterNot { data[it] == null || data[it].isJsonNull }.toList()
            entries.forEachIndexed{ index, s ->
                append(if(index>0){"&"}else{"?"})
                val value = data[s]
                append(Uri.encode(s))
                append("=")
                // Primitives go in as their raw string; objects and arrays go in as their JSON
                // text, and both are URL-encoded.
                append(Uri.encode(if(value.isJsonPrimitive){value.asString}else{"$value"}))
            }
        }.toString()
        Nav.from(context).to(HvmWebViewUtil.hiOneUrl(url))
    }

}
