/*
 * Builds page URLs and common request parameters for the embedded web pages.
 * conversionLinkSuffixUrl turns a relative "<container>/_version_/<page>" path into a full URL. It
 * swaps in the preload version for that container and prefixes the environment's H5 base.
 * getBaseParams packs device, app and session fields into one JSON string.
 */
package com.yt.mall.webview

import cn.zalrerio.vm.webview.HvmWebViewUtil
import cn.zalrerio.vm.webview.pre.PreUtil
import com.google.gson.JsonObject
import com.zalrerio.model.userinfo.ProfileShopInfo
import com.yt.env.EnvHelper
import com.yt.util.UserDefault
import com.yt.utils.JsonUtil
import java.net.URLDecoder

object WebViewUtil {


    /**
     * @param halfUrl <容器名>/_version_/<页面>
     */
    fun conversionLinkSuffixUrl(halfUrl: String): String {
        return try {
            val builder = StringBuilder()
            // Splitting "h5-redpill/_version_/index.min.js" gives ["h5-redpill", "_version_",
            // "index.min.js"]; a path with no "/" has no index 1, so the next line throws and the
            // method returns "".
            val items =
                halfUrl.split("/".toRegex()).toTypedArray()
            items[1] = PreUtil.getPreloadVersion(items[0])
            for (item in items) {
                // Empty segments are dropped, so "a//b" becomes "/a/b", and an empty preload
                // version removes the version segment entirely.
                if (item.isNotEmpty()) {
                    builder.append("/").append(item)

                }
            }
            val decode = URLDecoder.decode(builder.toString())
            val htmlSuffix = EnvHelper.getInstance().envUtil.h5Url
            // With version "v2" and a base ending in "/", the leading "/" of
            // "/h5-redpill/v2/index.min.js" is removed so the join has a single slash; a base
            // without a trailing "/" gets the path as is.
            val resultUrl =
                htmlSuffix + if (htmlSuffix.endsWith("/")) decode.replaceFirst(
                    "/",
                    ""
                ) else decode
            return if (EnvHelper.getInstance().isDev) HvmWebViewUtil.hiOneUrl(resultUrl) else resultUrl
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    /**
     * Fields come from UserDefault at call time, and "t" is the current epoch milliseconds, so two
     * calls give different strings.
     */
    fun getBaseParams(): String{
        val userDefault = UserDefault.getInstance();
        val j = JsonObject();
        j.addProperty("v", userDefault.v)
        j.addProperty("osv", userDefault.osv)
        j.addProperty("appKey", userDefault.appKey)
        j.addProperty("deviceId", userDefault.deviceId)
        j.addProperty("appv", userDefault.appv)
        // The session id is read from shared preferences under "user_sid", defaulting to "".
        j.addProperty("sid", userDefault.getStringFromSp("user_sid", ""))
        j.addProperty("t", System.currentTimeMillis())
        j.addProperty("os", "Android" )
        j.addProperty("model", userDefault.model )

        val info = JsonUtil.jsonToBean(userDefault.shopInfo, ProfileShopInfo::class.java)
        // storeType is added only when the stored shop info parses to a non-null ProfileShopInfo;
        // otherwise the key is absent.
        info?.run {
            j.addProperty("storeType",storeType)
        }
        return j.toString()

    }
}
