/*
 * Serializable record of a video's names, access key fields, token and byte size.
 */
package com.zalrerio.liveroom.model

import java.io.Serializable

data class VideoSourceData(
    var accessKeyId: String,
    var videoName: String,
    var vid: String,
    var accessKeySecret: String,
    var securityToken: String,
    var videoSize: Long
): Serializable
