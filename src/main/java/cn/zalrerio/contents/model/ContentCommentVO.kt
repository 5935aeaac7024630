/*
 * Holds one row of a threaded comment list and works out what that row shows: the reply prefix,
 * the like count and icon, and the expand or collapse label. A top-level comment keeps its visible
 * replies in childrenComment and its folded replies in hideChildrenComment. An entry with voType 1
 * reaches that comment through parentComment. It then uses otherTypeTxt and performFlex to move
 * replies between the two lists. Reading nextPageNo advances pageNo, so read it once per page
 * request.
 */
package cn.zalrerio.contents.model

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

class ContentCommentVO {

    // 评论唯一标示id
    var id: Long? = null
    // 父评论唯一标示 可为null
    var parentCommentId: Long? = null
    // 子评论数
    var commentNum: Int? = null
    // 父评论对象
    var parentComment: ContentCommentVO? = null
    // 子评论
    var childrenComment: MutableList<ContentCommentVO>? = null
    // 子评论总数 可为null
    var childTotalCount: Int? = null
    // 点赞数 可为null
    var praiseNum: String? = null

    /**
     * 是否点赞状态
     * 1-点赞 其他或 null 为未点赞
     */
    var praiseStatus: Int? = null

    // 评论内容
    var content: String? = null
    // 评论时间
    var commentTime: String? = null
    // 评论人信息
    var currentUser: ContentUserVO? = null
    // 是否是作者 true 是
    var isOwn: Boolean? = null
    /**
     * 评论类型 1-一级评论 2-加载下一级数据 3-加载更多数据
     */
    var commentType: Int? = null
    /**
     * 被回复人信息 可为null
     */
    var replyUser: ContentUserVO? = null



    var highlight = false

    /**
     * Holds replies that a collapse in performFlex took out of childrenComment. While this list is
     * non-empty, the label of this comment's voType 1 entry is the expand text with a count.
     */
    var hideChildrenComment: MutableList<ContentCommentVO>? = null

    var isLoadingChildren = false

    var commentLever = 1

    // 当前评论页码
    var pageNo = 0
    //所有的评论数量
    var totalItemCount: Long = 0
    // 评论类型 1-loadMoreChild 2-item 3-loadMoreParent 4-拉起登录
    var voType: Int = 2

    /**
     * 是否还有子评论更多数据
     */
    fun hasMoreChildren(): Boolean {
        // With a known total, more replies exist while fewer are loaded: 5 total with 2 loaded
        // gives true. Without a total, any positive commentNum counts.
        return if (childTotalCount != null) {
            childTotalCount!! > (childrenComment?.size ?: 0)
        } else (commentNum ?: 0) > 0
    }

    /**
     * 是否需要收起
     */
    fun needPackUp(): Boolean {
        return if (childTotalCount != null) {
            // Elvis binds before ==, so a null list compares as 0. For example, 3 total with 3
            // loaded means every reply is shown.
            childTotalCount == childrenComment?.size ?: 0
        } else false
    }

    /**
     * 获取下一页页码
     */
    val nextPageNo: Int get() {
        // The getter increments pageNo, so each read moves to the next page: starting from 0, the
        // first read returns 1 and the second returns 2.
        return ++pageNo
    }

    // 类型是 1-加载子评论和 3-加载更多评论 的使用这个字段
    val otherTypeTxt: String
        get() {
            // 1-loadMoreChild
            if (voType == 1) {
                // Example for the parent: nothing hidden, a total of 5 and 2 loaded gives the
                // more-replies text, while 5 loaded gives "收起". Once performFlex has hidden
                // replies, the count text built from commentNum is used.
                val child = parentComment?.hideChildrenComment?.size ?: 0
                if (child <= 0) {
                    val parentCmtCount = parentComment?.childTotalCount
                    if (parentCmtCount != null) {
                        val position = parentComment?.childrenComment?.size ?: 0
                        return if (parentCmtCount > position) {
                            "展开更多回复"
                        } else {
                            "收起"
                        }
                    }
                }
                return "展开${parentComment?.commentNum}条回复"
            } else if (voType == 3) {
                // 3-loadMoreParent
                return "查看更多评论"
            }
            return ""
        }

    val praiseNumV: String get() {
        // Null and "0" show nothing, exactly "10000" shows "1.0w", and any other string is shown
        // as stored.
        return if (praiseNum == null || "0" == praiseNum) {
            ""
        } else if ("10000" == praiseNum) {
            "1.0w"
        } else {
            praiseNum!!
        }
    }

    /**
     * Picks one of two hex code points by praiseStatus and turns it into a one-character string.
     */
    val likeIcon: String
        get() = (if (praiseStatus == null || praiseStatus != 1) "e720" else "e70a").toInt(16).toChar().toString()

    val likeIconColor: Int
        get() = if (praiseStatus == null || praiseStatus != 1) Color.parseColor("#b0b0b0") else Color.parseColor(
            "#ed3a4a"
        )

    @Suppress("SpellCheckingInspection")
    val contentV: Spanned
        get() {
            if (replyUser != null) {
                // The grey span starts right after this prefix, at offset 4, and covers the
                // nickname: "Tom" gives the range 4 to 7.
                val startSpan = "回复  "
                val separator = "  :  "
                val ss = SpannableString("$startSpan${replyUser?.nickName ?: ""}$separator${content ?: ""}")
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#999999")),
                    startSpan.length,
                    startSpan.length + (replyUser?.nickName?.length ?: 0),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return ss
            }
            return SpannableString(content ?: "")
        }

    val repeatCommentId: Long? get() {
        return if ((childrenComment?.size ?: 0) > 0) {
            childrenComment?.get(0)?.id
        } else null
    }


    fun updatePraiseNum(praSign: Int) {
        // A null count becomes "1" whatever praSign is. A numeric count has praSign added, so "12"
        // with -1 gives "11". A non-numeric string such as "1.0w" stays unchanged.
        if (praiseNum == null) {
            praiseNum = "1"
        } else if (praiseNum!!.toIntOrNull() != null) {
            praiseNum = ((praiseNum?.toInt() ?: 0) + praSign).toString()
        }
    }

    /**
     * 返回是否成功
     */
    fun performFlex(): Boolean {
        // Collapse keeps only the parent's first reply, so [a, b, c] becomes [a] with [b, c]
        // hidden. The first reply is removed before the rest are copied, which keeps it out of the
        // hidden list.
        if ("收起" == otherTypeTxt) {
            val dpDataCount = parentComment?.childrenComment?.size ?: 0
            if (dpDataCount > 0) {
                // 收起时只保留第一条子评论
                val dpData = parentComment?.childrenComment?.removeFirst()
                // 其余子评论存入隐藏集合
                if (parentComment?.hideChildrenComment == null) {
                    parentComment?.hideChildrenComment = ArrayList()
                }
                parentComment?.hideChildrenComment?.addAll(parentComment?.childrenComment!!)
                parentComment?.childrenComment?.clear()
                parentComment?.childrenComment?.add(dpData!!)
                return true
            }
        } else {
            // Expand appends the hidden replies after the shown ones and empties the hidden list.
            // A return of false means nothing moved.
            val hdDataCount = parentComment?.hideChildrenComment?.size ?: 0
            if (hdDataCount > 0) {
                // 展开全部
                parentComment?.childrenComment?.addAll(parentComment?.hideChildrenComment!!)
                // 展开全部后 隐藏集合立即被清空
                parentComment?.hideChildrenComment?.clear()
                return true
            }
        }
        return false
    }
}
