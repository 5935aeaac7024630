package com.yt.videoplayer.fragment

/** Answer of mall.video.getVideoById.app: the player vid and the STS credentials to play it. */
data class VidSource(
    val vid: String?,
    val accessKeyId: String?,
    val accessKeySecret: String?,
    val securityToken: String?
)
