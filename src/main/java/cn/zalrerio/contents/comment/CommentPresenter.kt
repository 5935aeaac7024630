/*
 * Turns comment actions into HopReq calls and routes their results to a CommentContract.View. The
 * list, post and delete requests are tied to the view through cancelOnDestroy, but the praise
 * request is not. A successful post chains into fetchCommentList, so it ends with the view
 * receiving a fresh first page along with an id to highlight.
 */
package cn.zalrerio.contents.comment

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.contents.Constants.API_COMMENT_LIST
import cn.zalrerio.contents.Constants.API_COMMIT_COMMENT
import cn.zalrerio.contents.Constants.API_CONTENT_PRAISE
import cn.zalrerio.contents.Constants.API_DEL_COMMENT

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

/**
 * Each lifecycle-bound request casts the view to LifecycleOwner, so a view that does not implement
 * it makes those calls throw ClassCastException.
 */
class CommentPresenter(private var view: CommentContract.View) : CommentContract.Presenter {
    /**
     * Sends the comment id with recordType 2 to the content praise endpoint. The view is never
     * updated; only a failure shows a toast.
     */
    override fun changeCommentPraise(commentId: Long, praiseFlag: Int?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            ToastUtils.showShortToast("网络错误，请重试~")
            return
        }
        HopReq.createReq()
                .api(API_CONTENT_PRAISE)
                .addParam("id", commentId)
                .addParam("recordType", 2)
                .addParam("praiseFlag", praiseFlag)
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        ToastUtils.showShortToast(msg ?: "数据错误，请重试~")
                    }
                })
    }

    override fun destroy() {

    }

    override fun start() {

    }

    override fun delComment(commentId: Long, showInPanel: Boolean) {
        HopReq.createReq()
                .api(API_DEL_COMMENT)
                .addParam("commentId", commentId)
                .cancelOnDestroy(view as LifecycleOwner)
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                        // A success callback whose success flag is not true shows nothing and
                        // leaves the view unchanged.
                        if (httpRes?.success == true) {
                            ToastUtils.showInCenter("删除成功")
                            view.showDelCommentSuccess(commentId, showInPanel)
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        ToastUtils.showShortToast(msg ?: "数据错误，请重试~")
                        view.hideLoading()
                    }
                })
    }

    /**
     * firstLevelCommentId is not sent with the post; it is used only to choose the first-level id
     * for the refresh after success.
     */
    override fun commitComment(contentId: Long, commentId: Long?, content: String, firstLevelCommentId: Long?, showInPanel: Boolean) {
        HopReq.createReq()
                .api(API_COMMIT_COMMENT)
                .cancelOnDestroy(view as LifecycleOwner)
                .addParam("contentId", contentId)
                .addNonNullParam("commentId", commentId)
                .addParam("content", content)
                .start(object : ReqCallback<Long>() {
                    override fun onSuccess(httpRes: HttpRes<Long>?) {
                        // The returned Long becomes the id used in the refresh below. When it is
                        // null, no toast appears and no refresh happens.
                        httpRes?.data?.toLong()?.let {
                            // A server message takes priority over the local text, and the local
                            // text depends on whether commentId was given.
                            if (!TextUtils.isEmpty(httpRes.message)) {
                                ToastUtils.showInCenter(httpRes.message)
                            } else {
                                if (commentId != null) {
                                    ToastUtils.showInCenter("回复成功")
                                } else {
                                    ToastUtils.showInCenter("评论成功")
                                }
                            }
                            // Refreshes page 1 of level-1 comments with isFromMessage true, so the
                            // new id is both the commentId parameter and the highlight. For
                            // example, a top-level post returning 900 sends firstCommentId 900. A
                            // reply to 42 under first-level 10 sends 10, and the same reply with
                            // firstLevelCommentId null sends 42. The page size is 5 in the panel
                            // and 2 otherwise.
                            fetchCommentList(
                                    contentId,
                                    1,
                                    null,
                                    if (commentId == null) it else firstLevelCommentId
                                            ?: commentId,
                                    it,
                                    null,
                                    1,
                                    if (showInPanel) 5 else 2,
                                    showInPanel,
                                    true
                            )
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        ToastUtils.showShortToast(msg ?: "数据错误，请重试~")
                        view.hideLoading()
                    }
                })
    }

    /**
     * The id arguments go through addNonNullParam, while pageNo and pageSize go through addParam.
     * The level, parent id, page and panel flag are echoed back to the view unchanged.
     */
    override fun fetchCommentList(contentId: Long?, commentLevel: Int?, parentCommentId: Long?, firstCommentId: Long?, commentId: Long?, repeatCommentId: Long?, pageNo: Int, pageSize: Int, showInPanel: Boolean, isFromMessage: Boolean?) {
        HopReq.createReq()
                .api(API_COMMENT_LIST)
                .cancelOnDestroy(view as LifecycleOwner)
                .addNonNullParam("contentId", contentId)
                .addNonNullParam("commentLevel", commentLevel)
                .addNonNullParam("parentCommentId", parentCommentId)
                .addNonNullParam("firstCommentId", firstCommentId)
                .addNonNullParam("commentId", commentId)
                .addNonNullParam("repeatCommentId", repeatCommentId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .start(object : ReqCallback<CommentListResp>() {
                    override fun onSuccess(httpRes: HttpRes<CommentListResp>?) {
                        // Only true passes commentId as the highlight; false and null both leave
                        // highlightCommentId null.
                        if (isFromMessage == true) {
                            view.showList(parentCommentId, httpRes, pageNo, commentLevel, showInPanel, commentId)
                        } else {
                            view.showList(parentCommentId, httpRes, pageNo, commentLevel, showInPanel)
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        // Errors carry the same context as successes, so the view can target the
                        // list that failed.
                        view.showFetchListError(commentLevel, parentCommentId, pageNo, showInPanel, msg)
                    }
                })
    }
}
