/*
 * Holds one exposure record: extra arguments, duration, area, block, view id and an end time
 * starting at 0. Being Serializable, any exargs value must be serializable too.
 */
package cn.zalrerio.supernova.explosion

import java.io.Serializable

class ExposureEntity constructor(exargs: Map<String, Any?>, duration: Long, area: Double, block: String?, viewid: String?) : Serializable {
    var exargs: Map<String, Any?> = exargs
    var duration: Long = duration
    var area: Double = area
    var block:String? = block
    var viewid:String? = viewid
    var endTime:Long = 0

}
