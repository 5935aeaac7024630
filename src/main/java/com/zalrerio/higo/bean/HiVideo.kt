/*
 * Holds one video entry as a mutable, Java-serializable bean whose fields all start null, so it
 * can be filled one field at a time and passed whole between components.
 */
package com.zalrerio.higo.bean

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

class HiVideo : Serializable {
    var flowType: Int? = null
    var id: Int? = null
    var linkUrl: String? = null
    var description: String? = null
    var coverUrl: String? = null
    var picture: String? = null
    var title: String? = null

    var redPill: RedPill? = null
    var videoVO: VideoItem? = null

    /**
     * VideoItem has to be Serializable itself because it is stored in videoVO, and serializing a
     * HiVideo throws if any non-null field holds a non-serializable object, which applies to
     * redPill as well.
     */
    class VideoItem : Serializable {
        var duration: String? = null
        var formatDuration: String? = null
        var id: Int? = null
        var vid: String? = null
        var videoName: String? = null
        var videoSize: String? = null
        var formatSize: String? = null
    }

    var shareCount: String? = null
    var likeCount: String? = null
    var playDirection: Int? = null
    var videoCountStr: String? = null
    var tagId: Int? = null
    var themeId: Int? = null
    var time: String? = null
    var superscript: String? = null
}
