package cn.zalrerio.supernova.explosion

import android.view.View
import cn.zalrerio.supernova.config.ExposureConfigSetup

/**
 * A tagged view being watched for exposure: its visibility state and when it came into and out
 * of view.
 */
class ExposureView(val view: View) {
    var beginTime: Long = 0
    var endTime: Long = 0
    var lastCalTime: Long = 0
    var tag: String? = null
    var block: String? = null
    var viewData: MutableMap<String, Any>? = null
    var area: Double = 0.0
    var lastState: Int = INITIAL

    /**
     * True once the view has been in view at least timeThreshold and at most maxTimeThreshold
     * milliseconds; a view still in view counts up to now.
     */
    fun isSatisfyTimeRequired(): Boolean {
        if (lastState == INITIAL) return false
        val end = if (lastState == UNSEEN && endTime > 0) endTime else System.currentTimeMillis()
        val duration = end - beginTime
        val min = ExposureConfigSetup.mConfig?.timeThreshold ?: ExposureConfigSetup.DEFAULT_TIME_THRESHOLD
        val max = ExposureConfigSetup.mConfig?.maxTimeThreshold ?: ExposureConfigSetup.DEFAULT_MAX_TIME_THRESHOLD
        return duration in min..max
    }

    override fun toString(): String = "ExposureView{tag=$tag,block=$block,state=$lastState,area=$area}"

    companion object {
        const val INITIAL = 0
        const val SEEN = 1
        const val UNSEEN = 2
    }
}
