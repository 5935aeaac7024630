/*
 * Shows a comment list for one content item in a bottom panel that slides in, and also feeds a
 * second adapter used inline on the detail page. Both adapters get listeners from
 * createCommentItemListener, which differ only by the showInPanel flag. That flag is passed to
 * every presenter request and comes back in showList, showFetchListError and
 * showDelCommentSuccess, which then update the matching adapter. contentId, pageNo,
 * totalCommentCount and the single InputTextMsgDialog are shared by both targets. initView builds
 * the views and the dialog, and initData then creates the presenter and makes the first request;
 * show() does nothing until contentId has been set.
 */
package cn.zalrerio.contents.comment

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.ContentCommentVO
import cn.zalrerio.ui.widget.actionsheet.YTActionItem
import cn.zalrerio.ui.widget.actionsheet.YTActionSheet
import cn.zalrerio.ui.widget.actionsheet.YTOnActionListener

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.refresh.SmartRefreshLayout
import com.yt.custom.view.StatusLayout
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.fragment.BaseFragment
import com.yt.util.ClipboardUtils
import com.yt.util.ToastUtils

/**
 * 评论列表面板
 */
class CommentListPanel : BaseFragment(), CommentContract.View {

    /**
     * Looked up in the host activity, so it may be null. Its text is the draft when replying from
     * the detail page, and it is overwritten when the input dialog is dismissed.
     */
    var detailPageInputTv: TextView? = null
    var contentId: Long? = null
    lateinit var statusLayout: StatusLayout
    lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * Taken from the last top-level panel response and compared with the adapter's item count to
     * decide whether more pages remain.
     */
    var totalCount: Int? = 0
    lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var recyclerView: RecyclerView
    /**
     * Current top-level panel page. It is incremented before a load-more request, decremented if
     * that request fails, and reset to 1 by show() and by the first-page result.
     */
    var pageNo: Int = 1
    var firstCommentId: Long? = null   // 要展示的目标回复位于的一级评论id
    var commentId: Long? = null   // 要展示的目标一级回复id
    /**
     * Created lazily by getOrCreateDetailPageCommentAdapter; until then it is null, so every
     * detail-page branch uses safe calls.
     */
    var detailPageCommentAdapter: CommentAdapter? = null

    lateinit var commentAdapter: CommentAdapter
    lateinit var commentListCl: ConstraintLayout
    lateinit var commentInputTv: TextView
    var inputTextMsgDialog: InputTextMsgDialog? = null
    lateinit var commentListAmountTv: TextView
    /**
     * Set from the last response of either target, then passed to refreshData when a reply thread
     * is folded or unfolded locally.
     */
    var totalCommentCount: Long? = 0
    lateinit var commentPanelMask: View

    /**
     * Assigned in initData, and setPresenter may replace it; any listener that fires before either
     * runs would throw on this lateinit.
     */
    lateinit var mPresenter: CommentContract.Presenter

    override fun setLayoutResId(): Int {
        return R.layout.comment_list_panel
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.comment_list_rv)
        commentListCl = view.findViewById(R.id.comment_list_cl)
        commentInputTv = view.findViewById(R.id.comment_input_tv)
        detailPageInputTv = activity?.findViewById(R.id.vTvComment)
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_ly)
        commentListAmountTv = view.findViewById(R.id.comment_list_amount)
        commentPanelMask = view.findViewById(R.id.comment_panel_mask)
        statusLayout = view.findViewById(R.id.comment_status_ly)
        // Retry repeats the panel's first request with the anchor ids and pageNo kept from the
        // last show().
        statusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.fetchCommentList(
                    contentId,
                    1,
                    null,
                    firstCommentId,
                    commentId,
                    null,
                    pageNo,
                    5,
                    true,
                    false
                )
            }
        })
        // Pull-to-refresh is off; only load-more paging is used.
        smartRefreshLayout.mEnableRefresh = false
        // After show() leaves pageNo at 1, the first load-more asks for page 2 with size 5,
        // passing the adapter's getFirstCommentId in the sixth position.
        smartRefreshLayout.setOnLoadMoreListener {
            this.pageNo++
            mPresenter.fetchCommentList(
                contentId,
                1,
                null,
                null,
                null,
                commentAdapter.getFirstCommentId(),
                pageNo,
                5,
                true,
                false
            )
        }
        // The panel adapter is built with true, the detail-page adapter with false.
        commentAdapter = CommentAdapter(true)
        commentAdapter.commentItemListener = createCommentItemListener(true)
        recyclerView.adapter = commentAdapter
        // Runs after commentInputTv is bound, because the dialog's dismiss callback writes to it.
        initInputTextMsgDialog()
        view.findViewById<FrameLayout>(R.id.comment_input_fl).setOnClickListener {
            showInputTextMsgDialog(null, commentInputTv.text, true)
        }
        commentPanelMask.setOnClickListener {
            hide()
        }
        view.findViewById<TextView>(R.id.comment_panel_close).setOnClickListener {
            hide()
        }
        // The panel starts hidden; show() makes it visible.
        view.visibility = View.GONE
    }

    /**
     * showInPanel chooses which adapter to refresh and which draft text to prefill, and is
     * forwarded to the presenter so the response returns to the same target.
     */
    fun createCommentItemListener(showInPanel: Boolean) =
        object : CommentAdapter.CommentItemListener(showInPanel) {
            override fun onMoreClick(v: View) {
                // Opens the panel with no anchor ids, even when the click comes from the detail
                // page.
                show()
            }

            override fun onItemClick(v: View) {
                // Each item view's tag must hold a ContentCommentVO, otherwise the cast throws.
                val commentVO = v.tag as ContentCommentVO
                if (showInPanel) {
                    showInputTextMsgDialog(commentVO, commentInputTv.text, showInPanel)
                } else {
                    showInputTextMsgDialog(commentVO, detailPageInputTv?.text, showInPanel)
                }
            }

            override fun onItemLongClick(v: View): Boolean {
                val vo = v.tag as ContentCommentVO
                val ytActionSheet = YTActionSheet(v.context)
                ytActionSheet.showTitle(false)
                // onAction matches actions by label text rather than index, so the delete item,
                // which is added only for the user's own comments, cannot shift the other actions.
                ytActionSheet.addItem(YTActionItem("复制", Color.parseColor("#007AFF")))
                ytActionSheet.addItem(YTActionItem("回复", Color.parseColor("#007AFF")))
                if (vo.isOwn == true) {
                    ytActionSheet.addItem(YTActionItem("删除", Color.parseColor("#007AFF")))
                }
                ytActionSheet.setItemClickListener(object : YTOnActionListener {
                    override fun onAction(text: String?, index: Int) {
                        when (text) {
                            "复制" -> {
                                ClipboardUtils.copyToClipboard(
                                    v.context,
                                    "comment",
                                    vo.content
                                )

                                ToastUtils.showInCenter("复制成功")
                            }
                            "删除" -> {
                                // A comment without an id sends no delete request.
                                vo.id?.let {
                                    mPresenter.delComment(it, showInPanel)
                                }
                            }
                            "回复" -> {
                                if (showInPanel) {
                                    showInputTextMsgDialog(vo, commentInputTv.text, true)
                                } else {
                                    showInputTextMsgDialog(vo, detailPageInputTv?.text, false)
                                }
                            }
                        }
                        // The sheet closes after any action, including one whose text matches no
                        // branch.
                        ytActionSheet.dismiss()
                    }
                })
                ytActionSheet.show()
                return true
            }

            override fun onFlexMoreClick(v: View) {
                val commentVO = v.tag as ContentCommentVO
                // When performFlex returns true, only the adapter is rebuilt with the current
                // total. Otherwise the next page of child replies is requested from the server.
                if (commentVO.performFlex()) {
                    if (showInPanel) {
                        commentAdapter.refreshData(totalCommentCount)
                    } else {
                        detailPageCommentAdapter?.refreshData(totalCommentCount)
                    }

                } else {
                    // The parent is marked as loading and redrawn before the request; on failure
                    // showFetchListError clears the mark through resetFlexLoadingStatus.
                    commentVO.parentComment?.isLoadingChildren = true
                    if (showInPanel) {
                        commentAdapter.notifyDataSetChanged()
                    } else {
                        detailPageCommentAdapter?.notifyDataSetChanged()
                    }
                    // Level-2 request: the parent id, the parent's repeatCommentId, the parent's
                    // nextPageNo (1 when null), and size 5.
                    mPresenter.fetchCommentList(
                        contentId,
                        2,
                        commentVO.parentComment?.id,
                        null,
                        null,
                        commentVO.parentComment?.repeatCommentId,
                        commentVO.parentComment?.nextPageNo ?: 1,
                        5,
                        showInPanel,
                        false
                    )
                }

            }

            override fun onLikeBtnClick(v: View) {
                val vo = v.tag as ContentCommentVO
                // Sends the id with the current praiseStatus; nothing in this method changes the
                // item locally.
                vo.id?.let { mPresenter.changeCommentPraise(it, vo.praiseStatus) }
            }

        }

    /**
     * contentId is updated on every call, even when the adapter already exists, so later panel
     * requests and submitted comments use the latest content.
     */
    fun getOrCreateDetailPageCommentAdapter(contentId: Long?): CommentAdapter {
        this.contentId = contentId
        if (detailPageCommentAdapter == null) {
            detailPageCommentAdapter = CommentAdapter(false)
            detailPageCommentAdapter?.commentItemListener = createCommentItemListener(false)
        }
        return this.detailPageCommentAdapter!!
    }

    /**
     * Slides the container down by its own height over 250 ms while the mask fades from 1 to 0.
     */
    private fun hide() {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f
        )
        animation.duration = 250
        animation.interpolator = AccelerateDecelerateInterpolator()
        // fillAfter holds the off-screen position until onAnimationEnd sets the whole fragment
        // view to GONE.
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        commentListCl.startAnimation(animation)
        ObjectAnimator.ofFloat(commentPanelMask, "alpha", 1f, 0f).apply {
            duration = 250
            start()
        }
    }

    /**
     * Does nothing while contentId is null. Otherwise it stores the anchor ids, resets paging,
     * slides the panel up from one full height below, and requests the first page of 5.
     */
    fun show(firstCommentId: Long? = null, commentId: Long? = null) {
        if (contentId != null) {
            this.firstCommentId = firstCommentId
            this.commentId = commentId
            pageNo = 1
            view?.visibility = View.VISIBLE
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
            )
            animation.duration = 250
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.fillAfter = true
            commentListCl.startAnimation(animation)
            ObjectAnimator.ofFloat(commentPanelMask, "alpha", 0f, 1f).apply {
                duration = 250
                start()
            }
            // This is the only request that passes true as its last argument.
            mPresenter.fetchCommentList(
                contentId,
                1,
                null,
                this.firstCommentId,
                this.commentId,
                null,
                pageNo,
                5,
                true,
                true
            )
            // loading state
            statusLayout.changeState(StatusLayout.STATE_LOADING)
        }
    }

    override fun initData() {
        super.initData()
        mPresenter = CommentPresenter(this)
        // Initial preview request: level 1, page 1, size 2, showInPanel false, so the result goes
        // to the detail-page adapter. contentId may still be null here.
        mPresenter.fetchCommentList(contentId, 1, null, null, null, null, 1, 2, false, false)
    }

    private fun initInputTextMsgDialog() {
        // Any existing dialog is cleared first, so the null check below always creates a fresh
        // dialog when a context exists.
        dismissInputDialog()
        context?.let {
            if (inputTextMsgDialog == null) {
                inputTextMsgDialog =
                    InputTextMsgDialog(
                        it,
                        R.style.dialog_center
                    )
                inputTextMsgDialog?.setmOnTextSendListener(object :
                    InputTextMsgDialog.OnTextSendListener {
                    override fun onTextSend(
                        byCommentId: Long?,
                        msg: String,
                        firstLevelCommentId: Long?,
                        showInPanel: Boolean
                    ) {
                        // contentId!! would throw if it were null, but showInputTextMsgDialog
                        // opens the dialog only when contentId is set.
                        mPresenter.commitComment(
                            contentId!!,
                            byCommentId,
                            msg,
                            firstLevelCommentId,
                            showInPanel
                        )
                    }

                    override fun dismiss(s: String) {
                        // The closing draft is copied to both inputs, so panel and detail page
                        // show the same text.
                        detailPageInputTv?.text = s
                        commentInputTv.text = s
                    }

                })
            }
        }
    }

    private fun dismissInputDialog() {
        inputTextMsgDialog?.let {
            // The dialog is dismissed only if it is showing, then cancelled, and the reference is
            // dropped.
            if (it.isShowing) {
                inputTextMsgDialog?.dismiss()
            }
            inputTextMsgDialog?.cancel()
            inputTextMsgDialog = null
        }
    }

    fun showInputTextMsgDialog(
        commentVO: ContentCommentVO?,
        msg: CharSequence?,
        showInPanel: Boolean
    ) {
        // A null commentVO means a top-level comment; msg prefills the draft.
        contentId?.let {
            inputTextMsgDialog?.setByCommentVo(commentVO, msg, showInPanel)
            inputTextMsgDialog?.show()
        }
    }

    override fun showList(
        parentCommentId: Long?,
        httpRes: HttpRes<CommentListResp>?,
        pageNo: Int,
        commentLevel: Int?,
        showInPanel: Boolean,
        highlightCommentId: Long?
    ) {
        // Any non-null message is toasted, on success as well.
        if (httpRes?.message != null) {
            ToastUtils.showInCenter(httpRes.message)
        }
        if (showInPanel) {
            smartRefreshLayout.visibility = View.VISIBLE
            // A first top-level panel page leaves the loading state and resets pageNo. It shows
            // the empty view only for a list of size 0, not for a null list, and sets the count
            // label, for example "(12)".
            if (pageNo == 1 && commentLevel == 1) {
                // content state
                statusLayout.changeState(StatusLayout.STATE_INIT)
                this.pageNo = 1
                if (httpRes?.data?.list?.size == 0) {
                    showEmpty()
                }
                commentListAmountTv.text = "(${httpRes?.data?.totalCountNum})"

            }

            commentAdapter.bindData(parentCommentId, httpRes, pageNo, highlightCommentId)
            // A null parentCommentId marks a top-level page. Example: 10 items against a total of
            // 12 keeps load-more open; a null total counts as 0, which ends paging.
            if (parentCommentId == null) {
                this.totalCount = httpRes?.totalCount
                if (commentAdapter.getItemsCount() >= totalCount ?: 0) {
                    smartRefreshLayout.setNoMoreData(true)
                } else {
                    smartRefreshLayout.setNoMoreData(false)
                }
                // Page 1 is not started by load-more, so only later pages finish a load-more.
                if (pageNo != 1)
                    smartRefreshLayout.finishLoadMore()
            }
        } else {
            // Detail-page results are only bound; no paging or status state is touched.
            detailPageCommentAdapter?.bindData(parentCommentId, httpRes, pageNo, highlightCommentId)
        }
        // Updated from every response; a null total becomes null, and the label then reads "评论".
        totalCommentCount = httpRes?.data?.totalCountNum
        mActivity?.findViewById<TextView>(R.id.vTvCommentNum)?.text =
            getTotalCommentStr(httpRes?.data?.totalCountNum)
    }

    /**
     * Example: 37 gives "37"; null or 0 gives "评论".
     */
    fun getTotalCommentStr(totalComment: Long?): String {
        return if (totalComment != null && totalComment != 0L) {
            "$totalComment"
        } else {
            "评论"
        }
    }

    /**
     * After a delete, the first page is reloaded without anchors: 5 items in the panel, 2 on the
     * detail page.
     */
    override fun showDelCommentSuccess(commentId: Long, showInPanel: Boolean) {
        mPresenter.fetchCommentList(
            contentId,
            1,
            null,
            null,
            null,
            null,
            1,
            if (showInPanel) 5 else 2,
            showInPanel,
            false
        )
    }

    override fun showFetchListError(
        commentLevel: Int?,
        parentCommentId: Long?,
        pageNo: Int,
        showInPanel: Boolean,
        msg: String?
    ) {
        ToastUtils.showShortToast(msg ?: "数据错误，请重试~")
        // A level-2 failure clears the loading mark set in onFlexMoreClick and redraws the list.
        if (commentLevel == 2) {
            if (showInPanel) {
                commentAdapter.resetFlexLoadingStatus(parentCommentId)
                commentAdapter.notifyDataSetChanged()
            } else {
                detailPageCommentAdapter?.resetFlexLoadingStatus(parentCommentId)
                detailPageCommentAdapter?.notifyDataSetChanged()
            }
        }
        // A failed first panel page shows the error view. A failed later page ends load-more and
        // rolls pageNo back, so the next load-more asks for the same page.
        if (showInPanel && pageNo == 1 && commentLevel == 1) {
            showError(msg ?: "加载失败，请重试")
        } else if (showInPanel && pageNo > 1 && commentLevel == 1) {
            smartRefreshLayout.finishLoadMore()
            this.pageNo--
        }
    }

    override fun setPresenter(presenter: CommentContract.Presenter?) {
        // A null presenter is ignored and the current one is kept.
        presenter?.let {
            mPresenter = it
        }
    }

    override fun showEmpty() {
        statusLayout.setEmptyContent("快来抢沙发吧～")
        // empty state
        statusLayout.changeState(StatusLayout.STATE_EMPTY)
    }

    override fun showError(message: String?) {
        statusLayout.setErrorContent("加载失败，请重试")
        statusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // error state
        statusLayout.changeState(StatusLayout.STATE_ERROR)
        // The list is hidden so only the error view shows; showList makes it visible again for
        // panel results.
        smartRefreshLayout.visibility = View.GONE
    }

    override fun showNoNetwork() {
    }

    fun isShowing(): Boolean {
        // Because hide() sets GONE only when its animation ends, the panel still counts as showing
        // while it slides out. An open input dialog also counts.
        return (view?.visibility == View.VISIBLE) || (inputTextMsgDialog?.isShowing ?: false)
    }
}
