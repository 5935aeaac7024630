package cn.zalrerio.contents.model

import android.text.TextUtils
import cn.zalrerio.vm.model.redpill.RedPill

import java.io.Serializable
import java.text.NumberFormat

// 纯数字字符串转为 Int，解析失败返回 null
fun String?.tryToIntOrNullSafely(): Int? {
    if (this != null && TextUtils.isDigitsOnly(this)) {
        try {
            // Parse errors are printed, then null is returned.
            return NumberFormat.getInstance().parse(this).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return null
}

/**
 * A content author as the author page, the follow list and posts show them; relationStatus 1 means the
 * viewer follows them.
 */
class ContentUserVO : Serializable {
    var id: Long? = null
    var nickName: String? = null
    var icon: String? = null
    var vipIcon: String? = null
    var mark: String? = null
    var signature: String? = null
    var picture: String? = null
    var fansNum: String? = null
    var praiseNum: String? = null
    var contentNum: Int? = null
    var relationStatus: Int? = null
    var redPill: RedPill? = null
    var url: String? = null

    val isFollowed: Boolean
        get() = relationStatus == 1

    /** Flips between followed and not followed. */
    fun changeFollowStatus() {
        relationStatus = if (isFollowed) 0 else 1
    }
}
