/*
 * Declares the comment view and presenter pair: the presenter fetches, posts, deletes and praises
 * comments, and the view receives list pages, list errors and deletions.
 */
package cn.zalrerio.contents.comment

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.kit_rxhttp.http.res.HttpRes

object CommentContract {
    /**
     * showList and showFetchListError carry the request's level, parent id, page and panel flag
     * back, so the view can tell which list a result belongs to. CommentPresenter passes
     * highlightCommentId only for requests made with isFromMessage true.
     */
    interface View : BaseView<Presenter> {
        /**
         * 展示评论列表
         */
        fun showList(parentCommentId: Long?, httpRes: HttpRes<CommentListResp>?, pageNo: Int, commentLevel: Int?, showInPanel: Boolean, highlightCommentId: Long? = null)

        /**
         * 评论列表获取失败
         */
        fun showFetchListError(commentLevel: Int?, parentCommentId: Long?, pageNo: Int, showInPanel: Boolean, msg: String?)

        /**
         * 删除评论成功
         */
        fun showDelCommentSuccess(commentId: Long, showInPanel: Boolean)
    }

    interface Presenter : BasePresenter {

        /**
         * 获取评论列表
         */
        fun fetchCommentList(contentId: Long? = null, commentLevel: Int? = null, parentCommentId: Long? = null, firstCommentId: Long? = null, commentId: Long? = null, repeatCommentId: Long? = null, pageNo: Int, pageSize: Int, showInPanel: Boolean, isFromMessage: Boolean? = false)

        /**
         * 评论
         */
        fun commitComment(contentId: Long, commentId: Long?, content: String, firstLevelCommentId: Long?, showInPanel: Boolean)

        /**
         * 删除评论
         */
        fun delComment(commentId: Long, showInPanel: Boolean)

        /**
         * 评论点赞
         */
        fun changeCommentPraise(commentId: Long, praiseFlag: Int? = 0)
    }
}
