/*
 * Describes one video's detail as a serializable bean with nullable fields: text and counts, like
 * and top flags, and a nested video record that includes a playable URL.
 */
package com.zalrerio.higo.bean

import java.io.Serializable

class HiVideoDetail : Serializable {
    var coverUrl: String? = null
    var description: String? = null
    var title: String? = null
    var shareCount: String? = null
    var likeCount: String? = null
    var id: Int? = null
    /**
     * A nullable Boolean allows three states, so unset (null) can be told apart from an explicit
     * false.
     */
    var isLike: Boolean? = null
    var buyShop: String? = null
    var itemCount: String? = null
    var isTop: Boolean? = null

    var videoVO: DetaiVideo? = null

    class DetaiVideo : Serializable {
        var duration: String? = null
        var id: Int? = null
        var vid: String? = null
        var videoName: String? = null
        var videoUrl: String? = null
        var videoSize: String? = null
    }


}
