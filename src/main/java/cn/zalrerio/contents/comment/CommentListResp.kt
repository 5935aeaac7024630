/*
 * Holds one comment-list response: the returned comments and their total count.
 */
package cn.zalrerio.contents.comment

import cn.zalrerio.contents.model.ContentCommentVO

class CommentListResp {
    /**
     * 评论列表
     */
    var list: List<ContentCommentVO>? = null

    /**
     * 评论总数
     */
    var totalCountNum: Long? = 0
}
