/*
 * An abstract screen that loads one content item through its presenter and shows it either as a
 * video in an embedded player or as a picture list. It follows a fixed order: injected arguments
 * are checked before the layout is set, onCreate starts loading, and the presenter calls back
 * setDetail, showError or showNoNetwork. setDetail fills the header, praise and comment bar,
 * attaches the video fragment when needed, stacks detail, comments and recommendations in one
 * list, and can open the comment panel at a given comment. Praise and follow taps change the model
 * first, refresh the views and then ask the presenter to sync. The screen also records the deepest
 * picture and the furthest video progress, which subclasses send through the upload helpers
 * together with the tracking pairs they must supply.
 */
package cn.zalrerio.contents.detail

import android.animation.Animator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.zalrerio.contents.R
import cn.zalrerio.contents.comment.CommentListPanel
import cn.zalrerio.contents.good.ContentsGoodActivity
import cn.zalrerio.contents.model.ContentMaterialDetailVO
import cn.zalrerio.contents.share.DownloadTask
import cn.zalrerio.contents.share.SharePermissionFragment
import cn.zalrerio.secret.PaiSecretServiceImpl
import cn.zalrerio.secret.PaiSecretViewManager
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import com.common.image.imageloader.ImageLoader
import com.common.image.imagepacker.utils.ScreenUtils
import com.google.gson.JsonObject
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.recommend.controller.concat.RecommendConcatController
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.DisplayUtil
import com.yt.utils.SPUtil
import com.yt.videoplayer.fragment.VideoFragment
import com.yt.videoplayer.fragment.VideoStatusListener
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.contents_act_detail.*
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * Subclasses must supply the six tracking pairs bound to the share, avatar, comment, praise and
 * follow controls, and they decide when to call the two upload helpers.
 */
abstract class ContentDetailActivity : BaseActivity(), View.OnClickListener, ExtrasDataProvider, ContentsDetailContract.View {

    /**
     * Stays null until the presenter delivers a result, so every handler that reads it uses a safe
     * call.
     */
    protected var mDetail: ContentMaterialDetailVO? = null

    //已浏览到的最大图片位置，用于上报图片浏览率
    protected var mPicPosition: Int = 0
    //视频最大播放进度，用于上报视频播放率
    protected var mVideoProgress: Float = 0f

    /**
     * Filled by the generated args injector from the "contentId" extra. A null value ends the
     * screen before the layout is set.
     */
    @JvmField
    var mContentId: Long? = null

    @JvmField
    var mCommentId: Long? = null

    @JvmField
    var mFirstCommentId: Long? = null

    /**
     * Y of the previous touch event, used to tell upward from downward moves within one gesture.
     */
    private var lastY = 0f
    /**
     * True when the current gesture's ACTION_DOWN fell inside the video frame.
     */
    private var isDownEventInVideo = false
    /**
     * Set once a move in the current gesture has been handed to the player and consumed, so the
     * closing up or cancel event is consumed too.
     */
    private var isDispatchToVideo = false

    /**
     * Found by tag in the fragment manager rather than created here. When it is absent, every
     * comment action is skipped through the safe calls.
     */
    private var commentListPanel: CommentListPanel? = null

    /**
     * Set only for video content (type 3). While it is null, dispatchTouchEvent passes touches
     * through unchanged.
     */
    private var mVideoFragment: VideoFragment? = null

    /**
     * Hidden until the detail has loaded, and hidden again while the video is in full screen.
     */
    private var mSecretView: View? = null

    /**
     * Holds the timer that hides the praise guide, so onDestroy can dispose of it.
     */
    private var mGuideDisposable: Disposable? = null


    private val mPresenter: ContentsDetailPresenter by lazy { ContentsDetailPresenter(this) }

    /**
     * Wraps vRoot, so it must be first touched only after setContentView. onCreate does this when
     * it switches to the loading state.
     */
    private val vStatusLayout by lazy { StatusLayout(this, vRoot, StatusLayout.TYPE_DEFAULT) }
    private val mAdapter: ContentsDetailAdapter by lazy { ContentsDetailAdapter() }
    /**
     * Starts with just the detail adapter. showRecommend hands it to the recommend controller,
     * which adds the comment and recommendation sections after it.
     */
    private val mConcatAdapter by lazy { ConcatAdapter(mAdapter) }

    private val videoFrameLayout by lazy { findViewById<FrameLayout>(R.id.videoFrame) }
    private val vRecyclerView by lazy { findViewById<RecyclerView>(R.id.vDetailRecycler) }

    /**
     * Shows the praise guide once, 10 s after the detail is bound, if it has never been shown. The
     * per-second ticks are ignored.
     */
    private val mCountDownTimer by lazy {
        object : CountDownTimer(10 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // The flag is saved before the guide appears, so neither the countdown nor the
                // last-picture shortcut will show it again.
                SPUtil.putBoolenToKey("DisplayedGuidePraise", true)

                vPraiseGuide.visibility = View.VISIBLE

                // Emits 5 values at 0, 1, 2, 3 and 4 seconds, then completes. The guide is
                // therefore hidden about four seconds after it appears, and observeOn keeps that
                // view change on the main thread.
                mGuideDisposable = Flowable.intervalRange(
                    0, 5,
                    0, 1, TimeUnit.SECONDS
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        vPraiseGuide.visibility = View.GONE
                    }
                    .subscribe()
            }
        }
    }

    /**
     * Runs before the layout is set. If the content ID is missing, the screen shows a toast and
     * finishes instead of loading.
     */
    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        Nav.inject(this)
        if (mContentId == null) {
            ToastUtils.showLongToast("请传入正确参数")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contents_act_detail)
        vStatusLayout.changeState(StatusLayout.STATE_LOADING)
        initListener()

        mPresenter.start()

        // 添加口令入口视图
        val statusHeight = ScreenUtils.getStatusHeight(this)
        // Places the entry just below the status bar, offset by 70 dp. Its click sends the content
        // ID, or 0 when the ID is null.
        val y = statusHeight + DisplayUtil.dip2px(70f)
        mSecretView = PaiSecretServiceImpl().addSecretView(this,
            y) { PaiSecretViewManager.requestPaiSecret(this, mapOf("contentId" to (mContentId ?: 0L))) }
        mSecretView?.visibility = View.GONE

        // Creating the comment adapter here, with the content ID, lets showRecommend later pick up
        // the same adapter through getOrCreate.
        commentListPanel = supportFragmentManager.findFragmentByTag("commentListPanel") as? CommentListPanel
        commentListPanel?.getOrCreateDetailPageCommentAdapter(mContentId)
    }

    private fun initListener() {

        // Retry simply repeats the initial load. The presenter's callbacks then switch the status
        // layout again.
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })

        mAdapter.setContentsDetailListener(object : ContentsDetailAdapter.ContentsDetailListener {
            override fun getRedPillAvatar() = this@ContentDetailActivity.getRedPillAvatar()

            override fun getContentId() = this@ContentDetailActivity.getContentId()

            // A relation marked as multi opens the goods list page. Otherwise the relation's link
            // URL is opened through the router.
            override fun clickRelation() {
                mDetail?.let { detail ->
                    detail.materialRelationVO?.let { materialRelationVO ->
                        if (materialRelationVO.isMulti == true) {
                            ContentsGoodActivity.startMe(
                                this@ContentDetailActivity,
                                getContentId()?.toString(),
                                materialRelationVO.linkType,
                                mDetail?.materialRelationVO?.relationName
                            )
                        } else {
                            Nav.from(this@ContentDetailActivity)
                                .to(materialRelationVO.linkUrl)
                        }
                    }

                }
            }

            // Keeps only the highest page index reached, so swiping back never lowers the reported
            // browse rate.
            override fun picPageSelected(position: Int) {
                if (position >= mPicPosition) {
                    mPicPosition = position
                }

                // Shows the guide at once on reaching the last picture of a set with more than
                // four pictures. With 6 pictures, reaching index 5 gives 5 + 1 == 6 and 5 > 3, so
                // it fires. With 4 pictures, index 3 fails the > 3 test.
                if (mPicPosition + 1 == mDetail?.pictures?.size ?: 0
                    && mPicPosition > 3 && !SPUtil.getBoolenFromKey(
                        "DisplayedGuidePraise",
                        false
                    )
                ) {
                    // Cancelling first stops the pending countdown from calling onFinish a second
                    // time after the guide has already been shown here.
                    mCountDownTimer.cancel()
                    mCountDownTimer.onFinish()
                }
            }

            override fun doubleClickPraise() {
                this@ContentDetailActivity.doubleClickPraise()
            }

            override fun refreshAuthorFollow(textView: TextView) {
                this@ContentDetailActivity.refreshAuthorFollow(textView)
            }

            override fun goToAuthorPage() {
                this@ContentDetailActivity.goToAuthorPage()
            }

            override fun clickBtnAttention(textView: TextView) {
                this@ContentDetailActivity.clickBtnAttention(textView)
            }

        })

        vLottieBottomPraise.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            // Holding the animation at 0.9 matches the frame refreshPraise uses for the praised
            // state.
            override fun onAnimationEnd(animation: Animator?) {
                Logs.e("lottie:     onAnimationEnd")
                vLottieBottomPraise.pauseAnimation()
                vLottieBottomPraise.progress = 0.9f
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                Logs.e("lottie:     onAnimationStart")
            }
        })
    }

    /**
     * Dark styling for video content: black status bar on API 21 and later, transparent toolbar,
     * white back and share buttons.
     */
    fun videoPageSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.BLACK
        }
        vToolBar.setBackgroundColor(Color.TRANSPARENT)
        vBtnBack.setTextColor(Color.WHITE)
        vBtnShare.setTextColor(Color.WHITE)
    }

    private fun showRecommend() {
        val layoutManager: RecyclerView.LayoutManager? = vRecyclerView.layoutManager
        if (layoutManager is StaggeredGridLayoutManager) {
            // Two columns, so the recommendation items below the detail are laid out as a grid.
            layoutManager.spanCount = 2
        }

        val recommendController = RecommendConcatController(this, vRecyclerView)
        recommendController.mConcatAdapter = mConcatAdapter
        recommendController.showBoundPadding = true
        recommendController.showTitle = false
        recommendController.isTopListDynamic = true

        // listOfNotNull leaves out the comment section when no comment panel was found, so the
        // list then holds only the detail and the recommendations.
        recommendController.showMultiTopList(
            listOfNotNull(
                mAdapter,
                commentListPanel?.getOrCreateDetailPageCommentAdapter(mContentId)
            )
        )
        recommendController.appendRecommend(171, "", "", mContentId?.toString() ?: "")
    }


    /**
     * Splits a gesture between the half-screen player and the list: upward drags shrink the video
     * until its minimum height, and downward drags grow it when they started on the video or when
     * the list is already at its top. While the comment panel is showing, the player is missing,
     * or the player is in full screen, touches pass through unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (commentListPanel != null && commentListPanel!!.isShowing()) {
            return super.dispatchTouchEvent(ev)
        }

        if (ev == null || mVideoFragment == null || mVideoFragment!!.mIsSwitchToFullScreen) {
            return super.dispatchTouchEvent(ev)
        } else {
            // 半屏暂停或者播放，点击了半屏播放器，需要分发点击事件给播放器
            when {
                // A new gesture clears the old routing. The down event goes to the player and to
                // the normal views, so either side can take the following moves.
                ev.action == MotionEvent.ACTION_DOWN -> {
                    isDispatchToVideo = false
                    lastY = ev.y
                    // Where the finger lands decides how later downward moves are routed.
                    isDownEventInVideo = touchVideo(ev)
                    mVideoFragment!!.dispatchTouchEvent(ev)
                    return super.dispatchTouchEvent(ev)
                }

                // Covers every action other than down and move, such as up or cancel. The player
                // always sees it, and it is consumed here only when moves were consumed by the
                // player in a gesture that did not start on the video.
                ev.action != MotionEvent.ACTION_MOVE -> {
                    mVideoFragment!!.dispatchTouchEvent(ev)
                    if (!isDownEventInVideo && isDispatchToVideo) {
                        return true
                    } else {
                        isDownEventInVideo = false
                        isDispatchToVideo = false
                        return super.dispatchTouchEvent(ev)
                    }
                }

                // Moves whose Y equals the previous one match no branch and fall through to the
                // default dispatch at the end.
                ev.y < lastY -> {
                    lastY = ev.y
                    // 往上移动，处理视频高度缩小
                    if (!mVideoFragment!!.isVideoHeightReachMin()) {
                        isDispatchToVideo = true
                        mVideoFragment!!.dispatchTouchEvent(ev)
                        return true
                    }
                    return super.dispatchTouchEvent(ev)
                }

                ev.y > lastY -> {
                    // 往下移动，处理视频高度有值
                    lastY = ev.y
                    // A drag that began on the video always belongs to the player.
                    if (isDownEventInVideo) {
                        isDispatchToVideo = true
                        mVideoFragment!!.dispatchTouchEvent(ev)
                        return true
                    }else {
                        //先分发给列表
                        if (vRecyclerView.canScrollVertically(-1)) {
                            return super.dispatchTouchEvent(ev)
                        }else {
                            isDispatchToVideo = true
                            mVideoFragment!!.dispatchTouchEvent(ev)
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hit test on the vertical axis only: true when the event Y lies strictly between the top and
     * the bottom edge of the video frame's on-screen position.
     */
    private fun touchVideo(ev: MotionEvent): Boolean {
        val location = IntArray(2)
        videoFrameLayout.getLocationOnScreen(location)
        val eventY = location[1]
        val eventY2 = eventY + videoFrameLayout.measuredHeight
        return ev.y > eventY && ev.y < eventY2
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {

    }

    override fun showError(msg: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // An empty or null message falls back to the default text. setDetail relies on this when
        // it passes "".
        vStatusLayout.setErrorContent(if (msg.isNullOrEmpty()) "数据加载失败，请重试" else msg)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.vBtnBack -> onBackPressed()
            R.id.vBtnShare -> share()
            R.id.vAuthor -> goToAuthorPage()
            R.id.vRtvAttention -> clickBtnAttention(v as TextView)
            // changePraise runs first, so isPraised already holds the new state: a new praise
            // plays the animation, and an undo stops it and resets it to its first frame.
            R.id.vLayoutPraise -> {
                changePraise()
                Logs.e("lottie:     praise click ${mDetail?.isPraised}")
                if (mDetail?.isPraised == true) {
                    vLottieBottomPraise.visibility = View.VISIBLE
                    vLottieBottomPraise.playAnimation()

                } else {
                    vLottieBottomPraise.pauseAnimation()
                    vLottieBottomPraise.progress = 0f
                }
            }
            R.id.vLayoutComment -> {
                // When the count label still equals that literal text, the input dialog opens
                // directly instead of the comment panel.
                if ("评论" == vTvCommentNum.text) {
                    commentListPanel?.showInputTextMsgDialog(null, vTvComment.text, false)
                } else {
                    commentListPanel?.show()
                }
            }
            R.id.vTvComment -> {
                commentListPanel?.showInputTextMsgDialog(null, (v as TextView).text, false)
            }
        }
    }

    override fun getContentId(): Long? {
        return mContentId
    }

    override fun setPresenter(presenter: ContentsDetailContract.Presenter?) {

    }

    /**
     * Must be called on the main thread, since it updates views directly. A null detail, a video
     * with no URL, or a non-video item with no pictures ends in the error state with the default
     * message. Only a complete detail reaches the binding steps, the recommendations and the final
     * switch to the loaded state.
     */
    override fun setDetail(detail: ContentMaterialDetailVO?) {
        mDetail = detail
        if (detail == null) {
            showError("")
            return
        }
        commentListPanel?.contentId = detail.id

        // Type 3 is handled as video and every other type as pictures. Later, type 1 hides the
        // date and sets the share media kind.
        when (detail.contentType) {
            3 -> {
                if (detail.videoVO?.videoUrl.isNullOrEmpty()) {

                    showError("")
                    return
                }
                videoPageSetting()
                // The fragment is kept in a field because touch routing and back handling look it
                // up. Its listener keeps the maximum play progress and turns a double tap into a
                // praise.
                mVideoFragment = VideoFragment.newInstance(false, true)
                    .withCover(detail.videoVO?.picture)
                    .withVideoSourceUrl(detail.videoVO?.videoUrl)
                    .withOriginSize(
                        detail.videoVO?.width,
                        detail.videoVO?.height)
                    .withListener(object : VideoStatusListener {
                        override fun onFullScreenDisplayChange(
                            isFullScreenDisplay: Boolean,
                            fullScreenOrientation: Boolean
                        ) {
                            // In full screen the bottom bar and the secret entry are hidden, and
                            // the full-screen icon's tracking pair is unbound. It is bound again
                            // on leaving full screen.
                            layout_bottom?.visibility =
                                if (isFullScreenDisplay) View.GONE else View.VISIBLE
                            mSecretView?.visibility =
                                if (isFullScreenDisplay) View.GONE else View.VISIBLE
                            if (isFullScreenDisplay) {
                                TraceCarrier.bindDataPairs(
                                    mVideoFragment?.getFullScreenIcon(),
                                    null
                                )
                            } else {
                                TraceCarrier.bindDataPairs(
                                    mVideoFragment?.getFullScreenIcon(),
                                    redPillVideoFullScreen
                                )
                            }
                        }

                        override fun onPlayProgressChange(progress: Float) {
                            if (progress > mVideoProgress) {
                                mVideoProgress = progress
                            }
                        }

                        override fun initialized() {
                            TraceCarrier.bindDataPairs(
                                mVideoFragment?.getFullScreenIcon(),
                                redPillVideoFullScreen
                            )
                        }

                        override fun onVideoDoubleClick() {
                            doubleClickPraise()
                        }
                    })
                // Placed into the video frame container, the same view that touchVideo measures.
                openFragment(mVideoFragment!!, R.id.videoFrame, "")
            }
            else -> {
                if (detail.pictures.isNullOrEmpty()) {
                    showError("")
                    return
                }
            }
        }

        //视频内容不显示作者栏
        vLayoutAuthor.visibility = if (detail.contentType != 3) View.VISIBLE else View.GONE
        // The date row is hidden only for type 1.
        vTvDate.visibility = if (detail.contentType != 1) View.VISIBLE else View.GONE

        ImageLoader.load(vIvAvatar, detail.materialAuthorVO?.icon)
        vTvNickName.text = detail.materialAuthorVO?.nickName
        ImageLoader.load(vLogoVip, detail.materialAuthorVO?.vipIcon)
        vLogoVip.visibility = if (detail.materialAuthorVO?.vipIcon.isNullOrEmpty()) View.GONE else View.VISIBLE

        refreshAuthorFollow(vRtvAttention)

        mAdapter.bindDetail(mDetail)

        refreshPraise()
        vTvCommentNum.text = detail.totalCommentStr

        // The countdown starts only if the guide has never been shown. The flag is written when
        // the guide appears.
        if (!SPUtil.getBoolenFromKey("DisplayedGuidePraise", false)) {
            // 未展示过点赞引导时开始倒计时
            mCountDownTimer.start()
        }

        TraceCarrier.bindDataPairs(vBtnShare, getRedPillShare())
        TraceCarrier.bindDataPairs(vAuthor, getRedPillAvatar())
        TraceCarrier.bindDataPairs(vTvComment, getRedPillComment())
        TraceCarrier.bindDataPairs(vLayoutComment, getRedPillLookComment())

        showRecommend()

        mSecretView?.visibility = View.VISIBLE

        vRoot.visibility = View.VISIBLE
        vStatusLayout.changeState(StatusLayout.STATE_INIT)

        // Opens the comment panel at a given comment only when both the comment ID and the first
        // comment ID were passed in the extras.
        if (mCommentId != null && mFirstCommentId != null) {
            commentListPanel?.show(mFirstCommentId!!, mCommentId!!)
        }
    }

    /**
     * Does nothing when the author or the author's ID is missing.
     */
    private fun goToAuthorPage() {
        mDetail?.materialAuthorVO?.id?.let {
            Nav.from(this).withString("accountId", it.toString())
                .withString("contentId", getContentId()?.toString())
                .to("/ContentAccount")
        }
    }

    private fun clickBtnAttention(vRtvAttention: TextView) {
        // Unfollowing asks for confirmation first, and the toggle runs only from the dialog's
        // right button. Following toggles at once.
        if (mDetail != null && mDetail?.isFollowed == true) {
            YTCommonDialog.DialogBuilder(this)
                .setItemText("确定不再关注？")
                .setItemBtn(object : YTDialogItemMallBtnCouple() {
                    override fun clickRightBtn(editMsg: String) {
                        super.clickRightBtn(editMsg)
                        changeAuthorFollow(vRtvAttention)
                    }
                })
                .builder()
        } else {
            changeAuthorFollow(vRtvAttention)
        }
    }

    /**
     * Updates the local model first and refreshes the button before asking the presenter, so the
     * button changes without waiting for the request.
     */
    private fun changeAuthorFollow(vRtvAttention: TextView) {
        val detail = mDetail ?: return
        val materialAuthorVO = detail.materialAuthorVO ?: return
        materialAuthorVO.changeFollowStatus()
        refreshAuthorFollow(vRtvAttention)
        mPresenter.changeAuthorFollow(materialAuthorVO.id, materialAuthorVO.relationStatus)
        TraceService.onEvent(getRedPillAttention())
    }

    private fun refreshAuthorFollow(vRtvAttention: TextView) {
        // Reads the follow state from the detail model, so it must run after changeFollowStatus to
        // show the new state.
        if (mDetail != null && mDetail?.isFollowed == true) {
            vRtvAttention.isSelected = true
            vRtvAttention.text = "已关注"
        } else {
            vRtvAttention.isSelected = false
            vRtvAttention.text = "关注"
        }
    }

    /**
     * The animation always plays, but the state is toggled only when the item is not yet praised,
     * so a double tap never removes a praise.
     */
    private fun doubleClickPraise() {
        vLottieDoubleClickPraise.visibility = View.VISIBLE
        vLottieDoubleClickPraise.playAnimation()

        if (mDetail?.isPraised != true)
            changePraise()

    }

    /**
     * Flips the praise state on the model, redraws the counter and icon, and then sends the new
     * praise status to the presenter if it is non-null.
     */
    private fun changePraise() {
        mDetail?.changePraise()
        refreshPraise()
        mDetail?.praiseStatus?.let {
            mPresenter.changeContentPraise(it)
        }
    }

    private fun refreshPraise() {
        if (mDetail?.isPraised == true) {
            // The praised state is shown as the frame at 0.9 progress and the unpraised state as
            // frame 0, both paused.
            vLottieBottomPraise.pauseAnimation()
            vLottieBottomPraise.progress = 0.9f
        } else {
            vLottieBottomPraise.pauseAnimation()
            vLottieBottomPraise.progress = 0f
        }
        vTvPraiseNum.text = mDetail?.totalPraiseStr
        // The tracking pair is bound again after every change, so it is built from the current
        // praise state.
        TraceCarrier.bindDataPairs(vLayoutPraise, getRedPillPraise())
    }

    /**
     * Stops the pending guide countdown and the hide timer so neither touches views after the
     * screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer.cancel()
        mGuideDisposable?.dispose()
    }

    private fun share() {
        val detail = mDetail ?: return

        // Builds the share text as title and description joined by a colon: title "A" with
        // description "B" gives "A:B", only "B" gives "B", and neither gives "".
        var text = if (detail.title.isNullOrEmpty()) "" else "" + detail.title
        if (!detail.dscr.isNullOrEmpty()) {
            text = if (text.isNotEmpty()) "$text:${detail.dscr}" else detail.dscr ?: ""
        }

        // Only video (type 3) and picture (type 1) content starts a download. Any other type
        // shares nothing.
        when (detail.contentType) {
            3 -> {
                detail.videoVO?.videoUrl?.let {
                    val downloadTask =
                        DownloadTask(text, "VIDEO", arrayListOf(it))
                    SharePermissionFragment.downloadMaterial(this, downloadTask)
                }
            }

            1 -> {
                detail.pictures
                    ?.let {
                        val downloadTask =
                            DownloadTask(text, "PICTURES", it)
                        SharePermissionFragment.downloadMaterial(this, downloadTask)
                    }
            }
        }
    }

    /**
     * Each access builds a new JsonObject holding only the content ID, so properties added by the
     * upload helpers stay out of other events.
     */
    val extendFieldsJson: JsonObject get() {
        return JsonObject().apply {
            addProperty("content_id", mContentId)
        }
    }

    private val redPillVideoFullScreen: DataPairs
        get() {
            val pairs = DataPairs.getInstance()
            pairs.eventName("视频全屏按钮")
            pairs.eventId("6.18.1.1.3")
            pairs.eventType("1")
            pairs.extendFields(extendFieldsJson.toString())
            return pairs
        }

    /**
     * Reports how far the pictures were browsed, and does nothing when there are none. The early
     * return also keeps the division below from using a size of zero.
     */
    protected fun uploadPicturesRedPill() {
        val photos = mDetail?.pictures
        if (photos.isNullOrEmpty()) return

        val pairs = DataPairs.getInstance()
        pairs.eventName("图片浏览率")
        pairs.eventId("6.18.2.1.5")
        pairs.eventType("1")
        val extendFieldsJson = this.extendFieldsJson

        // Rounded half-up to two decimals: after reaching index 2 of 4 pictures, 3 × 100 / 4 gives
        // "75.00", reported as "75.00%".
        val viewProportion = BigDecimal((mPicPosition + 1) * 100).divide(
            BigDecimal(
                mDetail?.pictures?.size ?: 0
            ), 2, BigDecimal.ROUND_HALF_UP
        ).toString()

        extendFieldsJson.addProperty("picture_browse_rate", "$viewProportion%")

        pairs.extendFields(extendFieldsJson.toString())
        TraceService.onEvent(pairs)
    }

    /**
     * Reports the furthest video progress reached, as recorded by the player listener.
     */
    protected fun uploadVideoRedPill() {
        val pairs = DataPairs.getInstance()
        pairs.eventName("视频播放率")
        pairs.eventId("6.18.1.1.1")
        pairs.eventType("1")
        val extendFieldsJson = this.extendFieldsJson
        // The progress Float is written through toString with "%" appended, so 42.5f is reported
        // as "42.5%".
        extendFieldsJson.addProperty(
            "video_play_rate", mVideoProgress.toString() + "%"
        )
        pairs.extendFields(extendFieldsJson.toString())
        TraceService.onEvent(pairs)
    }

    abstract fun getRedPillComment(): DataPairs

    abstract fun getRedPillAvatar(): DataPairs

    abstract fun getRedPillPraise(): DataPairs

    abstract fun getRedPillAttention(): DataPairs

    abstract fun getRedPillShare(): DataPairs

    abstract fun getRedPillLookComment(): DataPairs

    /**
     * The video fragment handles back first. Only when it returns false does the screen close.
     */
    override fun onBackPressed() {
        if (mVideoFragment?.onPressBack() == true) return
        super.onBackPressed()
    }

}
