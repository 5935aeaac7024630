/*
 * Serializable detail of one content material, covering its text, pictures or video, topics and
 * author, with like and comment counts stored as strings. changePraise first flips praiseStatus
 * and then adjusts totalPraise from the new state. The two String getters replace a null or "0"
 * count with a placeholder label.
 */
package cn.zalrerio.contents.model

import com.yt.videoplayer.fragment.VideoInfo

import java.io.Serializable

class ContentMaterialDetailVO : Serializable {
    var id: Long? = null
    var materialRelationVO: MaterialRelationVO? = null
    var contentType: Int? = null
    var publishTime: String? = null
    var title: String? = null
    var dscr: String? = null
    var videoVO: VideoInfo? = null
    var pictures: List<String>? = null
    var topicMarks: List<TopicMarkVO>? = null
    var materialAuthorVO: ContentUserVO? = null
    var totalPraise: String? = null
    var totalComment: String? = null
    /**
     * 点赞状态 1-已点赞
     */
    var praiseStatus: Int? = null

    /**
     * 是否点赞
     */
    val isPraised: Boolean get() {
        return praiseStatus != null && praiseStatus == 1
    }

    /**
     * 是否关注了
     */
    val isFollowed: Boolean get() {
        // Follow state is read from the author object, so a null author counts as not followed.
        return materialAuthorVO?.relationStatus != null && materialAuthorVO?.relationStatus == 1
    }

    /**
     * 改变点赞状态
     */
    fun changePraise() {
        praiseStatus = if (isPraised) 0 else 1
        try {
            var praise = 0L
            if (totalPraise != null) {
                praise = totalPraise!!.toLong()
            }
            // isPraised already reflects the new state here: a like turns "7" into "8" and an
            // unlike turns "7" into "6". A non-numeric count throws, and the count is left as it
            // was.
            totalPraise = if (isPraised) (praise + 1).toString() else (praise - 1).toString()
        } catch (ignore: Exception) {

        }
    }

    val totalPraiseStr: String
        get() = if (totalPraise == null || "0" == totalPraise) "赞" else (totalPraise ?: "赞")

    val totalCommentStr: String
        get() = if (totalComment == null || "0" == totalComment) "评论" else (totalComment ?: "评论")

}
