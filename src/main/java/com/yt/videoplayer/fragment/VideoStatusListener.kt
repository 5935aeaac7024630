package com.yt.videoplayer.fragment

/** What a screen hosting a VideoFragment hears from it. */
interface VideoStatusListener {
    /** fullScreenOrientation is true for a landscape video, which turns the screen. */
    fun onFullScreenDisplayChange(isFullScreenDisplay: Boolean, fullScreenOrientation: Boolean)

    /** Percent of the video played, 0 to 100. */
    fun onPlayProgressChange(progress: Float)

    fun initialized()

    fun onVideoDoubleClick()
}
