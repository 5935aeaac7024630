/*
 * Handles a scheme request by opening RtRecommendListActivity. The local map is passed whole as
 * one extra, and itemId, recommendType and recommendTitle are copied from the scheme map as string
 * extras. A null activity starts nothing, and the method returns false in every case.
 */
package com.yt.mall.recommend.realtime.scheme

import android.app.Activity
import android.content.Intent

import com.yt.mall.recommend.realtime.RtRecommendListActivity
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil

class RtRecommendListSchemeServiceImpl : IMallSchemeService() {

    companion object {
        val INSTANCE: IMallSchemeService = RtRecommendListSchemeServiceImpl()
    }

    override fun startActivityAndNeedWating(
        context: Activity?,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any>,
    ): Boolean {
        context?.let {
            val intent = Intent(it, RtRecommendListActivity::class.java)
            intent.putExtra("url_handler_extra", localMap)
            // Intent flags are added only when getFlag returns a non-null value for this map.
            SchemeUtil.getFlag(map)?.let { flag ->
                intent.addFlags(flag)
            }
            if (map != null) {
                // A missing key gives a null extra. Any exception here is swallowed, and the
                // activity still starts without the remaining extras.
                runCatching {
                    val itemId = map["itemId"]
                    val recommendType = map["recommendType"]
                    val recommendTitle = map["recommendTitle"]
                    intent.putExtra("itemId", itemId)
                    intent.putExtra("recommendType", recommendType)
                    intent.putExtra("recommendTitle", recommendTitle)
                }
            }
            it.startActivity(intent)
        }
        return false
    }
}
