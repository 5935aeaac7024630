package com.yt.videoplayer.fragment

/** A post's video: its address, cover picture and original size. */
class VideoInfo {
    var videoUrl: String? = null
    var picture: String? = null
    var width: Int? = null
    var height: Int? = null
}
