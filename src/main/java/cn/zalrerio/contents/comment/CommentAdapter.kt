/*
 * Shows a post's comments as one flat RecyclerView list built from top-level comments and their
 * loaded replies. bindData stores pages of top-level comments, or appends replies under one
 * parent, in mItems. sortData then rebuilds sortedItems, which is the only list that positions,
 * view types and binding read. sortedItems holds any synthetic title, expand/collapse and "more"
 * rows next to the real comments. Each holder finds its comment through itemView.tag, which is set
 * on every bind, and clicks are sent to CommentItemListener.
 */
package cn.zalrerio.contents.comment

import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.ContentCommentVO
import com.airbnb.lottie.LottieAnimationView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.ktx.getDp
import com.zalrerio.ktx.toDp
import com.yt.custom.view.IconTextView
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.utils.RecyclerViews

/**
 * 帖子评论列表的 Adapter
 */
class CommentAdapter(private var isPanel: Boolean? = false) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Values for ContentCommentVO.voType. A row with any other voType is drawn with the level-1
     * comment layout.
     */
    companion object {
        const val TYPE_EXPAND_CHILDREN = 1
        const val TYPE_NORMAL = 2
        const val TYPE_MORE = 3
        const val TYPE_TITLE = 4
    }

    /**
     * Click callbacks for every row kind. onMoreClick is open with an empty body, so a listener
     * may skip handling the "more" row.
     */
    abstract class CommentItemListener(var showInPanel: Boolean) {
        abstract fun onFlexMoreClick(v: View)
        abstract fun onLikeBtnClick(v: View)
        abstract fun onItemClick(v: View)
        open fun onMoreClick(v: View) {}
        abstract fun onItemLongClick(v: View): Boolean
    }

    var commentItemListener: CommentItemListener? = null
    /**
     * Top-level comments in load order. Each one owns its childrenComment list, and replies are
     * appended there rather than here.
     */
    private val mItems = mutableListOf<ContentCommentVO>()
    /**
     * Flattened rows actually displayed. They are rebuilt from mItems by sortData and include
     * synthetic rows.
     */
    private val sortedItems: MutableList<ContentCommentVO> = mutableListOf()
    /**
     * Set from the response totalCount on top-level loads. A "more" row appears only while this
     * exceeds the number of loaded top-level comments.
     */
    var pageTotalCount: Int = 0 //每一页的父级评论总数量

    /**
     * 获取实际评论数量
     */
    fun getItemsCount(): Int {
        // Counts only top-level comments, not replies or synthetic rows.
        return mItems.size
    }

    /**
     * Reads the first flattened row. When the title row is shown, that row is the title.
     */
    fun getFirstCommentId(): Long? {
        val firstVo = sortedItems.firstOrNull()
        return firstVo?.id
    }

    /**
     * Looks for the comment with this id in the flattened rows and undoes one page step, never
     * going below 0. It also clears the loading flag. It stops at the first match and does not
     * notify the adapter, so the caller must refresh the list to update the expand row.
     */
    fun resetFlexLoadingStatus(commentId: Long?) {
        for (item in sortedItems) {
            if (item.id == commentId) {
                if (item.pageNo > 0) {
                    item.pageNo -= 1
                }
                item.isLoadingChildren = false
                break
            }
        }
    }

    /**
     * A non-null parentCommentId means the response holds replies for that parent. Otherwise it
     * holds a page of top-level comments, where pageNo 1 replaces the list and later pages append.
     */
    fun bindData(parentCommentId: Long?, httpRes: HttpRes<CommentListResp>?, pageNo: Int, highlightCommentId: Long?) {
        if (parentCommentId != null) {
            // The loop does not break, so each top-level comment with a matching id is updated and
            // triggers a re-sort.
            for (item in mItems) {
                if (item.id == parentCommentId) {
                    httpRes?.data?.list?.let { list ->
                        item.childrenComment?.addAll(list)
                        // The reply total comes from the response. The expand row uses it to
                        // decide whether more replies remain.
                        item.childTotalCount = httpRes.totalCount
                        item.isLoadingChildren = false
                    }
                    // Runs even when the response carried no list, so the row set is rebuilt
                    // without new replies.
                    sortData(mItems, httpRes?.data?.totalCountNum, highlightCommentId)
                    notifyDataSetChanged()
                }
            }
        } else {
            // A null response or list leaves the current rows and page total unchanged.
            httpRes?.data?.list?.let { list ->
                if (pageNo == 1) {
                    mItems.clear()
                }
                pageTotalCount = httpRes.totalCount
                mItems.addAll(list)
                sortData(mItems, httpRes.data?.totalCountNum, highlightCommentId)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Rebuilds rows with a new total for the title row and no highlight. Comment data is
     * unchanged.
     */
    fun refreshData(totalCommentCount: Long?) {
        // refresh评论总数，并不用重新加载并绑定数据
        sortData(mItems, totalCommentCount, null)
        notifyDataSetChanged()
    }

    /**
     * Builds rows in a fixed order: an optional title, then each parent followed by its replies
     * and an optional expand row, then an optional "more" row. For example, with a total of 10,
     * pageTotalCount 5, and two parents where the first has two loaded replies and more to load,
     * the rows are title, p1, c1, c2, expand, p2, more, which is 7 rows.
     */
    private fun sortData(items: MutableList<ContentCommentVO>, totalCommentCount: Long?, highlightCommentId: Long?) {
        sortedItems.clear()
        //详情页需要显示更多评论总数
        if (isPanel == false && (totalCommentCount ?: 0L) > 0) {
            // The check is isPanel == false, so a null isPanel suppresses the title and "more"
            // rows just like true.
            ContentCommentVO().apply {
                voType = TYPE_TITLE
                totalItemCount = totalCommentCount ?: 0L
                sortedItems.add(this)
            }
        }
        //一级评论
        items.forEach {
            // Highlight is only ever switched on here. ItemViewHolder.bind switches it off after
            // playing the animation once.
            if (it.id == highlightCommentId) {
                it.highlight = true
            }
            sortedItems.add(it)
            //二级评论
            it.childrenComment?.forEach { child ->
                child.commentLever = 2
                // Replies are marked level 2 and linked to their parent each time rows are
                // rebuilt, so bind can size them as replies.
                child.parentCommentId = it.id
                if (child.id == highlightCommentId) {
                    child.highlight = true
                }
                sortedItems.add(child)
            }
            //二级评论的展开收起按钮
            if (it.hasMoreChildren() || it.needPackUp()) {
                ContentCommentVO().apply {
                    voType = TYPE_EXPAND_CHILDREN
                    parentComment = it
                    sortedItems.add(this)
                }
            }
        }
        //更多按钮（评论板不显示）
        if (isPanel == false && pageTotalCount > items.size) {
            ContentCommentVO().apply {
                voType = TYPE_MORE
                sortedItems.add(this)
            }
        }
    }

    /**
     * Returns a layout resource id rather than the TYPE constant, and onCreateViewHolder inflates
     * that id directly.
     */
    override fun getItemViewType(position: Int): Int {
        return when (sortedItems[position].voType) {
            TYPE_EXPAND_CHILDREN -> R.layout.rv_comment_item_flex
            TYPE_NORMAL -> R.layout.rv_comment_item_level_1
            TYPE_MORE -> R.layout.rv_comment_item_more
            TYPE_TITLE -> R.layout.rv_comment_item_title
            else -> R.layout.rv_comment_item_level_1
        }
    }

    /**
     * Click lambdas read the adapter's current listener at click time. They also receive the
     * clicked view, whose tag is the bound row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        if (R.layout.rv_comment_item_flex == viewType) {
            view.setOnClickListener { v ->
                PluginAgent.onClick(v)
                commentItemListener?.onFlexMoreClick(v)
            }
            return ItemFlexViewHolder(view)
        }

        if (R.layout.rv_comment_item_more == viewType) {
            view.setOnClickListener { v ->
                PluginAgent.onClick(v)
                commentItemListener?.onMoreClick(v)
            }
            return ItemMoreViewHolder(view)
        }

        if (R.layout.rv_comment_item_title == viewType) {
            return ItemTitleViewHolder(view)
        }

        // Every layout other than flex, more and title becomes a comment row with click and
        // long-click handling. The title row gets no click handler.
        view.setOnClickListener { v ->
            PluginAgent.onClick(v)
            commentItemListener?.onItemClick(v)
        }
        // If no listener is set, the long click reports itself as not consumed.
        view.setOnLongClickListener { v -> commentItemListener?.onItemLongClick(v) ?: false }
        // The listener is copied once when the holder is created. Holders made earlier keep the
        // old value if the adapter's listener is replaced later.
        return ItemViewHolder(view).apply {
            commentItemListener = this@CommentAdapter.commentItemListener
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = sortedItems[position]
        // Listeners rely on this tag to identify which comment or synthetic row was clicked.
        holder.itemView.tag = item
        if (holder is ItemFlexViewHolder) {
            holder.bind(item)
        } else if (holder is ItemViewHolder) {
            holder.bind(item)
        } else if (holder is ItemTitleViewHolder) {
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int {
        return sortedItems.size
    }

    class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        var commentItemListener: CommentItemListener? = null
        /**
         * Kept so a recycled view can stop the previous row's highlight before it is bound to a
         * new item.
         */
        private var highlightAnimator: ObjectAnimator? = null

        init {
            RecyclerViews.setFullSpan(itemView)
        }

        var authorPicV: ImageView = itemView.findViewById(R.id.comment_auther_pic)
        var autherVipIcon: ImageView = itemView.findViewById(R.id.comment_auther_vip_icon)
        var authorNameV: TextView = itemView.findViewById(R.id.comment_auther_name)
        var authorTagV: TextView = itemView.findViewById(R.id.comment_auther_tag)
        var contentV: TextView = itemView.findViewById(R.id.comment_content)
        var likeAmountV: TextView = itemView.findViewById(R.id.comment_like_amount)
        var commentTimeV: TextView = itemView.findViewById(R.id.comment_time)
        var commentLikeBtnV: View = itemView.findViewById<View>(R.id.comment_like_btn)
        var likeIconAnim = itemView.findViewById<LottieAnimationView>(R.id.comment_like_anim)

        init {
            // Updates the like state optimistically before notifying the listener. A praiseStatus
            // of 1 means liked; null or any other value is treated as not liked, so a click likes
            // the comment and adds 1.
            commentLikeBtnV.setOnClickListener { v ->
                PluginAgent.onClick(v)
                val commentVo = v.tag as ContentCommentVO
                if (commentVo.praiseStatus == null || commentVo.praiseStatus != 1) {
                    commentVo.praiseStatus = 1
                    commentVo.updatePraiseNum(1)
                    likeAmountV.text = commentVo.praiseNumV
                    likeIconAnim.playAnimation()
                } else {
                    commentVo.praiseStatus = 0
                    commentVo.updatePraiseNum(-1)
                    likeAmountV.text = commentVo.praiseNumV
                    // On unlike the animation is rewound to frame 0, so the icon shows its resting
                    // state.
                    likeIconAnim.pauseAnimation()
                    likeIconAnim.frame = 0
                }
                // The listener receives the like button view, whose tag is the updated comment.
                commentItemListener?.onLikeBtnClick(v)
            }
        }

        fun bind(commentInfo: ContentCommentVO) {
            // Ending the old animator first stops a recycled view from continuing another row's
            // fade.
            highlightAnimator?.end()
            highlightAnimator = null
            //新添加的评论，加入高亮动画效果
            if (commentInfo.highlight) {
                // Animates the view's backgroundColor property between the two colors over 3000
                // ms. Clearing the flag afterwards means a rebind does not replay it.
                val animator = ObjectAnimator.ofArgb(itemView, "backgroundColor", Color.parseColor("#f1f2f3"), Color.parseColor("#ffffff"))
                animator.duration = 3000
                animator.start()
                highlightAnimator = animator
                commentInfo.highlight = false
            }

            // Avatar height shows which level the recycled view was last set up for. Params are
            // rewritten only when the level changes: 24 dp with a 52 dp indent for replies, and 32
            // dp with a 12 dp indent for top-level comments.
            val picLp = authorPicV.layoutParams as ConstraintLayout.LayoutParams
            if (commentInfo.commentLever == 2) {
                //二级评论
                val pic2Size = 24.toDp().toInt()
                if (picLp.height != pic2Size) {
                    picLp.height = pic2Size
                    picLp.width = picLp.height
                    picLp.marginStart = 52.toDp().toInt()
                    val vipIconV = autherVipIcon.layoutParams as ConstraintLayout.LayoutParams
                    vipIconV.height = 12.toDp().toInt()
                    vipIconV.width = 12.toDp().toInt()

                    authorNameV.maxWidth = 200.getDp().toInt()
                }
            } else {
                //一级评论
                val pic1Size = 32.toDp().toInt()
                if (picLp.height != pic1Size) {
                    picLp.height = pic1Size
                    picLp.width = picLp.height
                    picLp.marginStart = 12.toDp().toInt()
                    val vipIconV = autherVipIcon.layoutParams as ConstraintLayout.LayoutParams
                    vipIconV.height = 16.toDp().toInt()
                    vipIconV.width = 16.toDp().toInt()

                    authorNameV.maxWidth = 235.getDp().toInt()
                }
            }
            authorNameV.text = commentInfo.currentUser?.nickName
            contentV.text = commentInfo.contentV
            likeAmountV.text = commentInfo.praiseNumV
            // A liked comment shows the animation's end frame (progress 1), and any other status
            // shows frame 0.
            if (commentInfo.praiseStatus == null || commentInfo.praiseStatus != 1) {
                likeIconAnim.frame = 0
            } else {
                likeIconAnim.progress = 1F
            }
            commentTimeV.text = commentInfo.commentTime
            // Gives the like click handler the comment currently shown in this view.
            commentLikeBtnV.tag = commentInfo
            // Clearing the image when there is no icon stops a recycled view from showing the
            // previous author's avatar.
            if (commentInfo.currentUser?.icon != null) {
                ImageLoader.load(authorPicV, commentInfo.currentUser!!.icon)
            } else {
                authorPicV.setImageDrawable(null)
            }
            // The tag is visible only when commentType is 1. INVISIBLE keeps its space, so the
            // layout does not shift.
            if (commentInfo.commentType == null || commentInfo.commentType != 1) {
                authorTagV.visibility = View.INVISIBLE
            } else {
                authorTagV.visibility = View.VISIBLE
            }

            // A null or empty vipIcon clears the image, for the same recycling reason as the
            // avatar.
            if (TextUtils.isEmpty(commentInfo.currentUser?.vipIcon)) {
                autherVipIcon.setImageDrawable(null)
            } else {
                ImageLoader.load(autherVipIcon, commentInfo.currentUser?.vipIcon)
            }
        }
    }

    class ItemMoreViewHolder(itemView: View) : ViewHolder(itemView) {
        init {
            RecyclerViews.setFullSpan(itemView)
        }
    }

    class ItemFlexViewHolder(itemView: View) : ViewHolder(itemView) {
        init {
            RecyclerViews.setFullSpan(itemView)
        }

        var flexTxtV: TextView = itemView.findViewById(R.id.comment_flex_txt)
        var flexIconV: IconTextView = itemView.findViewById(R.id.comment_flex_icon)

        /**
         * While the parent is loading replies, the row shows loading text and hides the icon.
         * Otherwise it shows otherTypeTxt, and the collapse text selects the other glyph.
         */
        fun bind(item: ContentCommentVO?) {
            if (item?.parentComment?.isLoadingChildren == true) {
                flexTxtV.text = "加载中..."
                flexIconV.visibility = View.INVISIBLE
            } else {
                flexTxtV.text = item?.otherTypeTxt
                if ("收起" == flexTxtV.text) {
                    flexIconV.text = getIconText("e670")
                } else {
                    flexIconV.text = getIconText("e66f")
                }
                flexIconV.visibility = View.VISIBLE
            }
        }

        /**
         * Parses the string as hexadecimal and returns the single character with that code. For
         * example, "41" becomes "A".
         */
        fun getIconText(iconTxt: String): String {
            return iconTxt.toInt(16).toChar().toString()
        }
    }


    class ItemTitleViewHolder(itemView: View) : ViewHolder(itemView) {
        init {
            RecyclerViews.setFullSpan(itemView)
        }

        var commentTipAmount: TextView = itemView.findViewById(R.id.comment_tip_amount)

        /**
         * Shows the total in parentheses: 12 becomes "(12)", and a null item yields "(null)".
         */
        fun bind(item: ContentCommentVO?) {
            commentTipAmount.text = "(${item?.totalItemCount})"
        }
    }
}
