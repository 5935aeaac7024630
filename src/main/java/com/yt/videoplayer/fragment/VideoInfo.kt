package com.yt.videoplayer.fragment

import java.io.Serializable

/** A post's video: its address, cover picture and original size. */
class VideoInfo : Serializable {
    var videoUrl: String? = null
    var picture: String? = null
    var width: Int? = null
    var height: Int? = null
}
