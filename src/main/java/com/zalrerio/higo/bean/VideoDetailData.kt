/*
 * Holds the current video detail plus nullable lists of next and previous videos.
 */
package com.zalrerio.higo.bean

class VideoDetailData {
    var videoBuyVO: HiVideoDetail? = null
    var nextVideoBuy: List<HiVideoDetail>? = null
    var preVideoBuy: List<HiVideoDetail>? = null
}
