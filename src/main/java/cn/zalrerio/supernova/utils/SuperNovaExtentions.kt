/*
 * Reads tracking data that a view carries as a string map under one tag id, and keeps per-activity
 * flags on the activity's content view. The getters for the utrp, dataUniqueId and extendFields
 * entries feed getViewId, which joins them into one id. setNeedExpose writes the Boolean tag that
 * getNeedExpose reads, and getMNebula finds the layout placed first in that content view.
 */
package cn.zalrerio.supernova.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.zalrerio.supernova.R
import cn.zalrerio.supernova.explosion.NebulaFrameLayout
import java.text.DecimalFormat

/**
 * Keys looked up in the map stored under zalrerio_trace_view_tag.
 */
const val KEY_AREA_EXPOSE: String = "areaExpose"

const val KEY_UTRP: String = "utrp"

const val KEY_DATA_UNIQUE_ID: String = "dataUniqueId"

const val KEY_EXTEND_FIELDS: String = "extendFields"

fun View?.isExposureView(): Boolean {
    val tagParameters: Any? = this?.getTag(R.id.zalrerio_trace_view_tag)
    // Tag data lives in one map under zalrerio_trace_view_tag; any non-map tag reads as absent.
    val tagMap = if (tagParameters !is Map<*, *>) {
        null
    } else {
        tagParameters as Map<String, String?>?
    }
    // String?.toBoolean is true only for "true" in any case, so a missing key, a non-string value
    // or any other text yields false.
    if (KEY_AREA_EXPOSE.let { tagMap?.get(it) as? String }.toBoolean()) {
        return true
    }
    return false
}

fun View?.getUTRP(): String? {
    val tagParameters: Any? = this?.getTag(R.id.zalrerio_trace_view_tag)
    val tagMap = if (tagParameters !is Map<*, *>) {
        null
    } else {
        tagParameters as Map<String, String?>?
    }
    // The unchecked cast is never checked on the value itself, so a non-string entry returns null
    // through the safe cast.
    return KEY_UTRP.let { tagMap?.get(it) as? String }
}


fun View?.getDUID(): String? {
    val tagParameters: Any? = this?.getTag(R.id.zalrerio_trace_view_tag)
    val tagMap = if (tagParameters !is Map<*, *>) {
        null
    } else {
        tagParameters as Map<String, String?>?
    }
    return KEY_DATA_UNIQUE_ID.let { tagMap?.get(it) as? String }
}

fun View?.getEX_FIELD(): String? {
    val tagParameters: Any? = this?.getTag(R.id.zalrerio_trace_view_tag)
    val tagMap = if (tagParameters !is Map<*, *>) {
        null
    } else {
        tagParameters as Map<String, String?>?
    }
    return KEY_EXTEND_FIELDS.let { tagMap?.get(it) as? String }
}

/**
 * The block id is the utrp value alone.
 */
fun View?.getBlockId(): String? {
    return this.getUTRP()
}

fun View?.getViewId(): String? {
    // Only a view with both utrp and extendFields null or empty gets null; otherwise a missing
    // part is joined as the text "null", so utrp "a", no fields and dataUniqueId "7" give
    // "anull7".
    if (this.getUTRP().isNullOrEmpty() && this.getEX_FIELD().isNullOrEmpty()) return null
    return this.getUTRP() + this.getEX_FIELD() + this.getDUID()
}

fun View?.isIgnoreExposureView(): Boolean {
    // Any non-null tag under tag_supernova_ignore marks the view as ignored; a null view gives
    // false.
    return this?.getTag(R.id.tag_supernova_ignore) != null
}

fun Double?.getFormatTo2(): String{
    var str = ""
    try {
        // The ".00" pattern forces two fraction digits but no integer digit, so 0.5 gives ".50"
        // and 3.14159 gives "3.14"; any exception leaves the empty string.
        val num = DecimalFormat(".00").format(this)
        str = num
    }catch (e:Exception ){
        e.printStackTrace()
    }
    return str
}

/**
 * Returns the content view's first child only when it is a NebulaFrameLayout, else null.
 */
fun Activity?.getMNebula(): NebulaFrameLayout?{
    var mNebula:NebulaFrameLayout? = null
    try{
        val content = this?.findViewById<ViewGroup>(android.R.id.content)
        if (content!=null) {
            val childAt1 = content.getChildAt(0)
            if (childAt1 is NebulaFrameLayout) {
                mNebula = childAt1
            }
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    return mNebula
}

 fun Activity?.getNeedExpose(): Boolean {
    try {
        val content = this?.findViewById<ViewGroup>(android.R.id.content)
        val tag = content?.getTag(R.id.tag_supernova)
        // Any tag that is not a Boolean, including a missing one, reads as false.
        return if (tag is Boolean) tag else false
    } catch (e: Exception) {
        e.printStackTrace()
        return false;
    }
}

fun Activity?.setNeedExpose(){
    try {
        val content = this?.findViewById<ViewGroup>(android.R.id.content)
        val needExpose = content?.getTag(R.id.tag_supernova)
        // Only writes when the flag is not already true; a null activity or missing content view
        // does nothing.
        if (needExpose != true) {
            this?.findViewById<ViewGroup>(android.R.id.content)?.setTag(R.id.tag_supernova, true)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
