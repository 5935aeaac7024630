/*
 * Holds a goods item linked to a video and builds its display title.
 */
package com.zalrerio.higo.bean

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import com.yt.utils.RichTxtUtil
import java.io.Serializable

class RelationGoods : Serializable {
    var id: Long = 0
    var pic: String? = null
    var name: String? = null
    var price: Map<String, String>? = null
    var cuePrice: Map<String, String>? = null
    var itemPicMaskCode = 0
    var itemTagCode = 0
    var itemType: Map<String, String>? = null
    var activeTag: String? = null
    var hotLevel: String? = null

    /**
     * When activeTag is neither null nor empty, this returns RichTxtUtil.renderTitle with the tag
     * and name. Otherwise it returns the plain name, or an empty span if name is null.
     */
    fun  getRichName(): Spanned {
        if (!TextUtils.isEmpty(activeTag)) {
            return RichTxtUtil.renderTitle(activeTag, name)
        }

        return SpannableString(name ?: "")
    }
}
