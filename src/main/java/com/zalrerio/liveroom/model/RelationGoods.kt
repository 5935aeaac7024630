/*
 * Models one goods entry, with price, cue price and type as string maps, and rebuilds its display
 * title on every read of richName.
 */
package com.zalrerio.liveroom.model

import android.text.SpannableString
import android.text.Spanned

import com.yt.utils.RichTxtUtil

import java.io.Serializable

class RelationGoods : Serializable {
    var id: Long = 0
    var sort: String? = null
    var activeTag: String? = null
    var name: String? = null
    var pic: String? = null
    var hotLevel: String? = null
    var price: Map<String, String>? = null
    var cuePrice: Map<String, String>? = null
    var itemType: Map<String, String>? = null
    var itemPicMaskCode: Int = 0
    var itemTagCode: Int = 0
    var redpill: RedPill? = null

    // Name prefixed with the activity tag when one is set
    val richName: Spanned
        get() {
            val spanned: Spanned
            // Null and empty tags both take the plain branch, where a null name yields an empty
            // SpannableString rather than null.
            if (!activeTag.isNullOrEmpty()) {
                spanned = RichTxtUtil.renderTitle(activeTag, name)
            } else {
                spanned = SpannableString(name ?: "")
            }
            return spanned
        }
}
