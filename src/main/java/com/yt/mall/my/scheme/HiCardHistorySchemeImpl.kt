/*
 * Handles a scheme link by reading the cardId parameter as an Int and opening
 * HiCardStatementFragment inside CommonFragmentActivity with that id.
 */
package com.yt.mall.my.scheme

import android.app.Activity
import android.os.Bundle

import com.yt.mall.common.CommonFragmentActivity
import com.yt.mall.my.hicard.HiCardStatementFragment
import com.yt.mall.scheme.IMallSchemeService

import java.util.HashMap

class HiCardHistorySchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(context: Activity?, uriParams: MutableMap<String, String>?, localMap: HashMap<String, Any?>): Boolean {
        val cardId: Int? = uriParams?.get("cardId")?.toInt()
        // Nothing is started when cardId is absent or the context is null.
        if (cardId != null && context != null) {
            val fragmentArgument = Bundle()
            fragmentArgument.putInt("HiCardStatementFragment.HICARD_ID", cardId)
            CommonFragmentActivity.startFragment(context, HiCardStatementFragment::class.java.name, fragmentArgument)
        }
        // Returns false in every case, whether or not the fragment was started.
        return false
    }
}
