/*
 * Shows a content author's profile page: an expandable header with avatar, level, bio and counts,
 * a collapsing title bar, a follow button and a recommendation list. Nav.inject fills accountId
 * and contentId before the layout is set, and onCreate then asks the presenter for the account
 * info. The View callbacks switch the lazily built status layout between error and content, and
 * setHeaderView binds the data and picks either the recommendation list or an empty view. The app
 * bar offset drives a cross-fade from the big header to the compact title bar.
 */
package cn.zalrerio.contents.account

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.ContentUserVO
import cn.zalrerio.contents.model.tryToIntOrNullSafely
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.common.image.imageloader.GlideApp
import com.common.image.imageloader.ImageLoader
import com.common.image.imagepacker.utils.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.PicViewActivity
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.recommend.controller.concat.RecommendConcatController
import com.yt.mall.statistics.RedpilParams
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import com.yt.util.ToastUtils
import com.yt.utils.DisplayUtil

import kotlinx.android.synthetic.main.activity_contents_user_center.*

import kotlin.math.abs

@AutoTracePage(eventId = "6.18.3.0.0", areaExpose = true, title = "内容作者页")
class UserCenterActivity : BaseActivity(), UserCenterContract.View, ExtrasDataProvider {

    companion object {
        /**
         * Ratio of collapse at which the fade starts, about 0.833; the 1.0f factor makes the
         * division float, since 300 / 360 in integers is 0.
         */
        private const val FADE_THRESHOLD = 1.0f * 300 / 360
    }

    /**
     * Public field so the args injector can assign it; stays "" when the intent lacks the extra.
     */
    @JvmField
    var accountId: String? = ""

    @JvmField
    var contentId: String? = ""

    private var mRecommendController: RecommendConcatController? = null

    internal val mPresenter: UserCenterPresenter by lazy {
        UserCenterPresenter(this)
    }

    /**
     * Wraps userCenterRoot, so it must first be touched after setContentView; initView is the
     * first use.
     */
    private val vStatusLayout: StatusLayout by lazy {
        StatusLayout(this, userCenterRoot, StatusLayout.TYPE_DEFAULT)
    }

    /**
     * Current author data, read by the follow listener and updateFunNum.
     */
    private var mUserInfo: ContentUserVO? = null

    private var userInfo: ContentUserVO? = null

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        Nav.inject(this)
        // Without an author id the page cannot load anything, so it closes itself.
        if (accountId.isNullOrEmpty()) {
            ToastUtils.showLongToast("请传入正确参数")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the header draw under a transparent status bar; fitNotchViewPadding adds the status
        // bar height back where it is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.activity_contents_user_center)
        mPresenter.getAccountInfo(accountId)
        initView()
    }

    private fun initView() {
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.getAccountInfo(accountId)
            }

        })
        fitNotchViewPadding()
        // Offset is 0 when expanded and grows negative while collapsing; dividing its size by the
        // scroll range gives 0 to 1. Example: header 600 px, collapsed height 150 px, offset -375
        // gives 375 / 450 = 0.833, the fade threshold.
        appbar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val verticalOffsetPx = abs(verticalOffset.toFloat())
            // 200f is used only when the header view is missing.
            val maxStart = userCenterHeaderRoot?.measuredHeight?.toFloat() ?: 200f
            val maxEnd = collapsingToolbarLayout?.minimumHeight?.toFloat() ?: 0f
            val percent = verticalOffsetPx / (maxStart - maxEnd)
            updateFadeByRatio(percent)
        })
        userCenterWhiteBack?.setOnClickListener {
            onBackPressed()
        }
        userCenterBlackBack?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Below the threshold the header is fully visible and the title bar hidden; above it,
     * [threshold, 1] maps to [0, 1]. Example: ratio 0.9167 gives (0.9167 - 0.8333) / 0.1667 = 0.5,
     * so title and header are both at alpha 0.5; ratio 1 gives title 1, header 0.
     */
    private fun updateFadeByRatio(ratio: Float) {
        val fadeOffsetStart: Float
        if (ratio < FADE_THRESHOLD) {
            userCenterWhiteBack?.visibility = View.VISIBLE
            userCenterTopTitleRoot?.visibility = View.INVISIBLE
            userCenterTopTitleRoot.alpha = 0.0f
            userCenterHeaderRoot?.alpha = 1.0f
        } else {
            userCenterWhiteBack?.visibility = View.INVISIBLE
            userCenterTopTitleRoot?.visibility = View.VISIBLE
            fadeOffsetStart = (ratio - FADE_THRESHOLD) / (1 - FADE_THRESHOLD)
            userCenterTopTitleRoot.alpha = fadeOffsetStart
            userCenterHeaderRoot?.alpha = 1 - fadeOffsetStart
        }
    }

    /**
     * Each call adds the status bar height again to the minimum height, margin and paddings, so it
     * must run only once. The header also gets the 44dp toolbar height so its content starts below
     * the collapsed bar.
     */
    private fun fitNotchViewPadding() {
        val titleHeight = ScreenUtils.getStatusHeight(this)
        val toolbarHeight = DisplayUtil.dip2px(44f)
        collapsingToolbarLayout?.minimumHeight = titleHeight + (collapsingToolbarLayout?.minimumHeight
                ?: toolbarHeight)
        (userCenterWhiteBack?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = titleHeight
        userCenterTopTitleRoot?.setPadding(userCenterTopTitleRoot?.paddingLeft
                ?: 0, (userCenterTopTitleRoot?.paddingTop
                ?: 0) + titleHeight, userCenterTopTitleRoot?.paddingRight
                ?: 0, userCenterTopTitleRoot?.paddingBottom ?: 0)
        userCenterHeaderRoot?.setPadding(userCenterHeaderRoot?.paddingLeft
                ?: 0, (userCenterHeaderRoot?.paddingTop ?: 0) + titleHeight + toolbarHeight, userCenterHeaderRoot?.paddingRight
                ?: 0, userCenterHeaderRoot?.paddingBottom ?: 0)
    }

    /**
     * Clearing the scroll flags stops the header from collapsing, and the empty view takes the
     * recycler's layout params so it fills the same slot in the parent.
     */
    private fun setNoContentView() {
        (collapsingToolbarLayout?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags = 0
        (recycler?.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
            val statusLayout = StatusLayout(this)
            statusLayout.setEmptyContent("这里还没有内容哦")
            statusLayout.layoutParams = it
            statusLayout.changeState(StatusLayout.STATE_EMPTY)
            (recycler.parent as? ViewGroup)?.addView(statusLayout)
        }
    }

    /**
     * A null userInfo binds nothing, but the follow listeners are still set; they do nothing until
     * mUserInfo is non-null.
     */
    private fun initHeaderView(userInfo: ContentUserVO?) {
        mUserInfo = userInfo
        if (userInfo != null) {
            ImageLoader.load(userCenterTitleAvatar, userInfo.icon)
            ImageLoader.load(userCenterAvatar, userInfo.icon)
            userCenterAvatar?.setOnClickListener {
                PicViewActivity.showBigImage(this, userCenterAvatar, null, userInfo.icon)
            }
            userCenterTitleAvatarLevel?.run {
                if (!(userInfo.vipIcon.isNullOrEmpty())) {
                    visibility = View.VISIBLE
                    ImageLoader.load(userCenterTitleAvatarLevel, userInfo.vipIcon)
                } else {
                    visibility = View.INVISIBLE
                }
            }
            val vipIcon = userInfo.vipIcon
            val mark = userInfo.mark
            // The level row is shown only when both the VIP icon and the mark are present.
            if (!(vipIcon.isNullOrEmpty() || mark.isNullOrEmpty())) {
                levelContainer?.visibility = View.VISIBLE
                userCenterAvatarLevel?.run {
                    if (!(userInfo.vipIcon.isNullOrEmpty())) {
                        visibility = View.VISIBLE
                        ImageLoader.load(userCenterAvatarLevel, userInfo.vipIcon)
                    } else {
                        visibility = View.INVISIBLE
                    }
                }
                vipDesc?.run {
                    if (!(userInfo.mark.isNullOrEmpty())) {
                        visibility = View.VISIBLE
                        vipDesc?.text = userInfo.mark
                    } else {
                        visibility = View.INVISIBLE
                    }
                }
            } else {
                levelContainer?.visibility = View.GONE
            }
            userCenterTitleName?.text = userInfo.nickName
            userCenterName?.text = userInfo.nickName
            userCenterBio?.text = userInfo.signature
            userCenterFansNum?.text = userInfo.fansNum
            userCenterLikesNum?.text = userInfo.praiseNum

            // Posted so the header has been measured by the time the image arrives, since
            // setHeaderBg sizes the background from measuredHeight.
            userCenterBio?.post {
                setHeaderBg(userInfo.picture)
            }
            updateSubscribeButton(userInfo.isFollowed)
            // A null contentNum counts as 0 and shows the empty view.
            if ((userInfo.contentNum
                            ?: 0) > 0) {
                showRecommend()
            } else {
                setNoContentView()
            }
        }

        userCenterTitleSubscribe?.setOnClickListener(subscribeOnClickListener)
        userCenterSubscribe?.setOnClickListener(subscribeOnClickListener)
    }

    /**
     * Unfollow waits for the dialog's right button; follow acts at once. Both update the button,
     * fan count and relationStatus before the server call (0 for unfollow, 1 for follow), so the
     * screen changes without waiting for a reply.
     */
    private val subscribeOnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            mUserInfo?.let {
                if (it.isFollowed) {
                    YTCommonDialog.DialogBuilder(this@UserCenterActivity).setItemText("确定不再关注？").setItemBtn(object : YTDialogItemMallBtnCouple() {
                        override fun clickRightBtn(editMsg: String) {
                            super.clickRightBtn(editMsg)
                            val relationStatus = 0
                            updateSubscribeButton(false)
                            onEventSubscribe(false)
                            mUserInfo?.relationStatus = relationStatus
                            updateFunNum(false)
                            mPresenter.changeAuthorFollow(accountId, relationStatus)
                        }
                    }).builder()
                } else {
                    updateSubscribeButton(!it.isFollowed)
                    onEventSubscribe(!it.isFollowed)
                    mUserInfo?.relationStatus = 1
                    updateFunNum(true)
                    mPresenter.changeAuthorFollow(accountId, 1)
                }
            }
        }
    }

    /**
     * The target is bound to the header root, and on success the background image and its mask get
     * full width and the header's measured height. Failure and clearing do nothing, so the
     * previous background stays.
     */
    internal fun setHeaderBg(picture: String?) {
        GlideApp.with(this).load(picture).into(object : CustomViewTarget<LinearLayout, Drawable>(userCenterHeaderRoot) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val height = userCenterHeaderRoot.measuredHeight
                val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                headImageBg?.setImageDrawable(resource)
                headImageBg?.layoutParams = lp
                headMaskBg?.layoutParams = lp
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * Follow and unfollow send distinct event names and ids, each tagged with the author id.
     */
    internal fun onEventSubscribe(isFollowAction: Boolean) {
        DataPairs.getInstance().apply {
            eventName(if (isFollowAction) "点击关注" else "取消关注")
            eventId(if (isFollowAction) "6.18.3.1.1" else "6.18.3.1.2")
            eventType("1")
            extendFields(RedpilParams.newParams().add("content_author_id", accountId).toJson())
        }.let {
            TraceService.onEvent(it)
        }
    }

    /**
     * A fansNum that does not parse as an integer is left unchanged. The fan count on the header is
     * then redrawn from mUserInfo.
     */
    internal fun updateFunNum(isAdd: Boolean) {
        // Example: "12" becomes "13" when adding and "11" when removing. With mUserInfo null, the
        // text is set to null.
        val userInfo = mUserInfo?.apply {
            this.fansNum.tryToIntOrNullSafely()?.let {
                this.fansNum = (it + if (isAdd) 1 else -1).toString()
            }
        }
        userCenterFansNum?.text = userInfo?.fansNum
    }

    /**
     * When followed, the button is a grey outline with no fill. When not followed, it has a red
     * fill with white text. The title button is always outlined in the same color.
     */
    internal fun updateSubscribeButton(isSelected: Boolean) {
        val color: Int
        val buttonText: String
        if (isSelected) {
            color = Color.parseColor("#999999")
            userCenterSubscribe?.setTextColor(color)
            userCenterSubscribe?.setYtBorderWidthColor(1, color)
            userCenterSubscribe?.setYtBackgroundColor(Color.TRANSPARENT)
            buttonText = "已关注"
        } else {
            color = Color.parseColor("#FA3246")
            userCenterSubscribe?.setTextColor(Color.WHITE)
            userCenterSubscribe?.setYtBorderWidthColor(0, Color.TRANSPARENT)
            userCenterSubscribe?.setYtBackgroundColor(color)
            buttonText = "关注"
        }
        userCenterTitleSubscribe?.setText(buttonText)
        userCenterSubscribe?.setText(buttonText)
        userCenterTitleSubscribe?.setTextColor(color)
        userCenterTitleSubscribe?.setYtBorderWidthColor(1, color)
    }

    private fun showRecommend() {
        mRecommendController = RecommendConcatController(this, recycler)
        mRecommendController?.showTitle = false
        mRecommendController?.showMultiTopList(null)
        // The author id is passed as the last argument, "" when accountId is null.
        mRecommendController?.appendRecommend(172, "", "", "", accountId ?: "")
    }

    /**
     * The no-content case is handled in initHeaderView through setNoContentView.
     */
    override fun showEmpty() {

    }

    /**
     * The retry listener set in initView requests the account info again from this error state.
     */
    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    /**
     * Leaves the loading or error state before binding the header.
     */
    override fun setHeaderView(userInfo: ContentUserVO?) {
        hideLoading()
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
        initHeaderView(userInfo)
    }

    override fun setPresenter(presenter: UserCenterContract.Presenter?) {

    }

    override fun onDestroy() {
        // The presenter is released before the activity tears down.
        mPresenter.destroy()
        super.onDestroy()
    }

    /**
     * Uses the same event id and title as the class annotation, adding the author and content ids.
     */
    override fun provideStatisticExtras(): RpPageExtra {
        val rpPageExtra = RpPageExtra()
        rpPageExtra.statisticsCode = "6.18.3.0.0"
        rpPageExtra.title = "内容作者页"
        rpPageExtra.extendFields = RedpilParams.newParams().add("content_author_id", accountId).add("content_id", contentId).toJson()
        return rpPageExtra
    }


}
