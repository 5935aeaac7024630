/*
 * Hosts an inline video player that creates its render view at runtime, reads its source URL,
 * cover, original size and flags from the fragment arguments, and drives the play, pause, seek,
 * mute and full-screen controls. Setup comes in through newInstance and the chained with* methods,
 * which must all reach the arguments before onActivityCreated, where initVideo reads them, wires
 * every listener and finally calls setVideoSource to prepare playback. The player's state callback
 * stores the state code in mPlayerState, and the click handlers, progress updates, the auto-hide
 * timer and onStop all branch on that shared value. The host can also forward touch events to
 * dispatchTouchEvent to let the user drag the video height between two bounds, and back presses to
 * onPressBack to leave full screen.
 */
package com.yt.videoplayer.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.fragment.app.Fragment

import cn.zalrerio.bugly.support.HiCrashReport
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.dialog.YTDialogItemTitle

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils
import com.yt.videoplayer.R
import com.yt.videoplayer.utils.Formatter
import com.yt.videoplayer.widget.AliyunRenderView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_video.*

import java.io.File
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * Open so subclasses can override setVideoSource, preparePlay, showLoading and showError; the rest
 * of the behaviour is fixed here.
 */
open class VideoFragment : Fragment() {

    /**
     * Running height animation started by autoScaleVideo, kept so clearVideoScaleAnimator can
     * cancel it before a new one starts or when the fragment stops.
     */
    private var mVideoAnimator: ValueAnimator? = null
    /**
     * Y of the ACTION_DOWN that began a drag; used only on ACTION_UP to decide which way to snap.
     */
    private var mDownY: Float = 0f
    /**
     * Y of the previous touch event, so each ACTION_MOVE resizes by the step since the last event
     * rather than since the press.
     */
    private var lastY: Float = 0f

    private var mVideoStatusListener: VideoStatusListener? = null
    /**
     * Disposed and replaced on each autoHideControlView call, so only the newest countdown can
     * hide the panel.
     */
    private var mHideControlDisposable: Disposable? = null // auto hide control
    /**
     * Non-null and not disposed only during the double-tap timeout after a first tap; a tap in
     * that window counts as a double tap.
     */
    var mSingleClickDisposable: Disposable? = null

    /**
     * True while the user drags the top seek bar; it stops player position updates from moving the
     * bars and blocks drag-resizing in dispatchTouchEvent.
     */
    private var mIsChangeSeekBar = false
    /**
     * Set from EXTRA_FULL_SCREEN: the fragment was created to fill its parent, as opposed to being
     * switched there.
     */
    private var mExtraIsFullScreen = false
    /**
     * True while switchFullScreen has put the view into full screen; only switchFullScreen toggles
     * it.
     */
    var mIsSwitchToFullScreen = false

    /**
     * Height of flRoot saved just before entering full screen and restored on exit; 0 means none
     * was saved.
     */
    private var mLastVideoHeight = 0
    /**
     * Height bounds of the video area: MATCH_PARENT (-1) for both when created full screen,
     * otherwise index 0 and 1 of calculateHeights. A zero bound disables full-screen switching and
     * drag-resizing.
     */
    private var mMaxHeight = 0
    private var mMinHeight = 0
    /**
     * True when both bounds are equal, so the height cannot be dragged; such videos also rotate
     * the activity to landscape in full screen.
     */
    private var mIsLandscapeVideo = false
    var videoView: AliyunRenderView? = null

    /**
     * From EXTRA_4G_ENABLE; when false, preparePlay checks for a mobile connection before
     * preparing.
     */
    private var mAllowPlayOn4G = true

    /**
     * Last code from the player's state callback; -1 until the first callback, which makes the
     * play button fall through to preparePlay. Code 3 is handled as playing and 4 as paused.
     */
    private var mPlayerState = -1

    /**
     * Stores a non-blank cover in the arguments, creating the Bundle if needed and keeping values
     * already there; a null or blank cover changes nothing. Returns this for chaining.
     */
    fun withCover(cover: String?): VideoFragment {
        if (!cover.isNullOrBlank()) {
            var bundle = arguments
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putString(EXTRA_COVER, cover)
            arguments = bundle
        }
        return this
    }

    /**
     * Stores the size only when both values are given; otherwise initVideo reads 0 for each and
     * passes that to calculateHeights.
     */
    fun withOriginSize(w: Int?, h: Int?): VideoFragment {
        if (w != null && h != null) {
            var bundle = arguments
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putInt(EXTRA_ORIGIN_W, w)
            bundle.putInt(EXTRA_ORIGIN_H, h)
            arguments = bundle
        }
        return this
    }

    /**
     * A null or blank URL is not stored, so setVideoSource later shows the source error instead of
     * preparing.
     */
    fun withVideoSourceUrl(url: String?): VideoFragment {
        if (!url.isNullOrBlank()) {
            var bundle = arguments
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putString(EXTRA_VIDEO_SOURCE_URL, url)
            arguments = bundle
        }
        return this
    }

    /**
     * Kept only in a field, not in the arguments, so a fragment recreated by the system has no
     * listener.
     */
    fun withListener(listener: VideoStatusListener?): VideoFragment {
        mVideoStatusListener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // If creating or adding the render view throws, the error is reported and shown;
            // initVideo still runs, and its calls on videoView are all null-safe.
            val context = activity ?: flRoot.context
            videoView = AliyunRenderView(context)
            videoView?.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            flVideoContainer?.addView(videoView)
        } catch (e: Throwable) {
            HiCrashReport.postCatchedException(e)
            e.printStackTrace()
            showError(e.message)
        }
        // Runs after the view is added because it wires listeners onto videoView and ends by
        // preparing playback; the listener hears initialized() only after that.
        initVideo()
        mVideoStatusListener?.initialized()
        PluginAgent.onFragmentActivityCreated(this)
    }

    private fun initVideo() {
        // With no arguments the fragment is not full screen and playback on 4G is allowed.
        mExtraIsFullScreen = arguments?.getBoolean(EXTRA_FULL_SCREEN) ?: false
        mAllowPlayOn4G = arguments?.getBoolean(EXTRA_4G_ENABLE) ?: true

        if (mExtraIsFullScreen) {
            mMaxHeight = ViewGroup.LayoutParams.MATCH_PARENT
            mMinHeight = mMaxHeight
        } else {
            // Widths and heights of 0 are passed when withOriginSize was not given both values.
            val height = VideoPresenter.calculateHeights(
                arguments?.getInt(EXTRA_ORIGIN_W, 0)?:0,
                arguments?.getInt(EXTRA_ORIGIN_H, 0)?:0)

            mMinHeight = height[0]
            mMaxHeight = height[1]
        }

        // Example: created full screen gives -1 and -1, so the bounds are equal and the video
        // counts as landscape.
        mIsLandscapeVideo = (mMaxHeight == mMinHeight)

        // The area starts at its maximum height; dragging can later shrink it towards mMinHeight.
        val layoutParams = flRoot?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = mMaxHeight
            flRoot?.layoutParams = layoutParams
        }

        tvFullScreen?.setOnClickListener {
            PluginAgent.onClick(it)
            switchFullScreen()
        }
        flRoot?.setOnClickListener {
            PluginAgent.onClick(it)
            // 双击间隔内再次点击视为双击，否则按单击处理
            val singleClick = mSingleClickDisposable
            if (singleClick != null && !singleClick.isDisposed) {
                singleClick.dispose()
                mSingleClickDisposable = null
                doubleClickVideo()
            } else {
                // First tap: wait the system double-tap timeout, then handle a single tap on the
                // main thread. Example: with a 300 ms timeout, a second tap after 200 ms finds
                // this timer live, cancels it and calls doubleClickVideo, so clickVideo never
                // runs.
                mSingleClickDisposable = Flowable.timer(ViewConfiguration.getDoubleTapTimeout().toLong(), TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            clickVideo()
                        }, { e ->
                            e.printStackTrace()
                        })
            }
        }


        videoView?.setLoop(false)
        videoView?.setSurfaceType(AliyunRenderView.SurfaceType.TEXTURE_VIEW)
        // Once prepared, both seek bars take the duration as their max, so player positions and
        // bar progress share one unit; playback then starts at once.
        videoView?.setOnPreparedListener(object : IPlayer.OnPreparedListener {
            override fun onPrepared() {
                //准备成功之后可以调用start播放视频
                val total = videoView?.aliPlayer?.duration?.toInt() ?: 0
                tvTotalTime?.text = Formatter.formatTime(total)
                seekBar?.max = total
                seekBarBottom?.max = total
                videoView?.start()
            }
        })

        videoView?.setOnStateChangedListener(object : IPlayer.OnStateChangedListener {
            override fun onStateChanged(state: Int) {
                // Every branch sets the cover, spinner and play button together, so the view
                // always matches the latest code.
                mPlayerState = state
                when (mPlayerState) {
                    /**
                     * 空闲
                     */
                    0 -> {
                        ivCover?.visibility = View.VISIBLE
                        pbVideoLoading?.visibility = View.GONE
                        ivPlayOrPause?.isChecked = false
                        ivPlayOrPause?.visibility = View.VISIBLE
                        setControlViewVisit(false)
                    }

                    /**
                     * 初始化完成
                     */
                    1 -> {
                        ivCover?.visibility = View.GONE
                        pbVideoLoading?.visibility = View.VISIBLE
                        ivPlayOrPause?.isChecked = false
                        ivPlayOrPause?.visibility = View.GONE
                        setControlViewVisit(false)
                    }

                    /**
                     * 准备完成
                     */
                    2 -> {
                        ivCover?.visibility = View.GONE
                        pbVideoLoading?.visibility = View.GONE
                        ivPlayOrPause?.isChecked = false
                        ivPlayOrPause?.visibility = View.GONE
                        setControlViewVisit(false)
                    }

                    /**
                     * 播放中
                     */
                    3 -> {
                        ivCover?.visibility = View.GONE
                        pbVideoLoading?.visibility = View.GONE
                        ivPlayOrPause?.isChecked = true
                        // While playing, the play button follows the control panel, showing only
                        // when the panel does; this branch leaves the panel as it was.
                        ivPlayOrPause?.visibility = clControlView?.visibility ?: View.GONE
                    }

                    /**
                     * 播放暂停
                     */
                    4 -> {
                        ivCover?.visibility = View.GONE
                        pbVideoLoading?.visibility = View.GONE
                        ivPlayOrPause?.isChecked = false
                        ivPlayOrPause?.visibility = View.VISIBLE
                        // Paused is the only state that forces the control panel open.
                        setControlViewVisit(true)
                    }

                    /**
                     * 播放停止
                     */
                    5 -> {
                        ivCover?.visibility = View.VISIBLE
                        pbVideoLoading?.visibility = View.GONE
                        ivPlayOrPause?.isChecked = false
                        ivPlayOrPause?.visibility = View.VISIBLE
                        setControlViewVisit(false)
                    }

                    /**
                     * 播放完成
                     */
                    6 -> {
                        ivCover?.visibility = View.GONE
                        pbVideoLoading?.visibility = View.GONE
                        ivPlayOrPause?.isChecked = false
                        ivPlayOrPause?.visibility = View.VISIBLE
                        setControlViewVisit(false)
                    }
                    else -> {
                        ivCover?.visibility = View.VISIBLE
                        pbVideoLoading?.visibility = View.GONE
                        ivPlayOrPause?.isChecked = false
                        ivPlayOrPause?.visibility = View.VISIBLE
                        setControlViewVisit(false)
                    }
                }
            }

        })

        videoView?.setOnCompletionListener(object : IPlayer.OnCompletionListener {
            override fun onCompletion() {
                // Leaves full screen on completion only when it was entered by switching; a
                // fragment created full screen stays as it is.
                if (!mExtraIsFullScreen && mIsSwitchToFullScreen) {
                    switchFullScreen()
                }
            }
        })

        videoView?.setOnInfoListener(object : IPlayer.OnInfoListener {
            override fun onInfo(bean: InfoBean?) {
                if (bean == null) return
                when (bean.code) {
                    InfoCode.BufferedPosition -> {
                        // The buffered position drives the secondary progress of both bars.
                        seekBar?.secondaryProgress = (bean.extraValue).toInt()
                        seekBarBottom?.secondaryProgress = (bean.extraValue).toInt()
                    }
                    InfoCode.CurrentPosition -> {
                        val current = bean.extraValue
                        // Positions move the bars only while playing and not while the user drags,
                        // so the thumb is not pulled from under the finger.
                        if (!mIsChangeSeekBar && mPlayerState == 3) {
                            seekBar?.progress = current.toInt()
                            seekBarBottom?.progress = current.toInt()
                            tvCurrentTime?.text = Formatter.formatTime(current.toInt())
                        }
                        // 更新进度
                        if (seekBar != null && seekBar!!.max > 0) {
                            // Reports progress as a percentage rounded half-up to two places; e.g.
                            // position 30000 with max 120000 gives 30000*100/120000 = 25.00.
                            // Skipped while max is 0, before preparation, to avoid dividing by
                            // zero.
                            mVideoStatusListener?.onPlayProgressChange(BigDecimal(current * 100).divide(BigDecimal(seekBar!!.max), 2, BigDecimal.ROUND_HALF_UP).toFloat())
                        }
                    }
                    else -> {}
                }
            }
        })

        ivPlayOrPause?.setOnClickListener {
            PluginAgent.onClick(it)
            // Playing pauses; paused resumes and restarts the hide countdown; any other state,
            // including the initial -1, idle, stopped or completed, prepares again through the 4G
            // check.
            when (mPlayerState) {
                3 -> {
                    videoView?.pause()
                }
                4 -> {
                    videoView?.start()
                    autoHideControlView()
                }
                else -> {
                    preparePlay()
                }
            }
        }

        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Cancels the auto-hide timer so the panel stays open while scrubbing.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mIsChangeSeekBar = true
                mHideControlDisposable?.dispose()
                mHideControlDisposable = null
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                PluginAgent.onStopTrackingTouch(this, seekBar)
                mIsChangeSeekBar = false
                // Seeks to the bar's value directly, as its max came from the duration, then
                // restarts the hide countdown.
                videoView?.seekTo(seekBar.progress, IPlayer.SeekMode.Accurate)
                autoHideControlView()
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
        })

        // Syncs the mute icon with the player before the first toggle.
        setMuteIcon()
        ivMute?.setOnClickListener {
            PluginAgent.onClick(it)
            val aliPlayer = videoView?.aliPlayer
            if (aliPlayer != null) {
                aliPlayer.isMute = !aliPlayer.isMute
                setMuteIcon()
            }
        }

        val cover = arguments?.getString(EXTRA_COVER)
        if (cover != null) {
            ImageLoader.load(ivCover, cover)
        }

        // Cache and buffer settings are applied before setVideoSource so they are in place when
        // the source is prepared.
        val config = CacheConfig()
        //开启缓存功能
        config.mEnable = true
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        config.mMaxDurationS = 100
        //缓存目录的位置
        config.mDir = getCacheDir(context ?: AppCoreRuntime.context).absolutePath
        //缓存目录的最大大小。超过此大小，将会删除最旧的缓存文件
        config.mMaxSizeMB = 200
        videoView?.setCacheConfig(config)

        // The config is read, changed and written back; with no view nothing is set.
        val playerConfig = videoView?.playerConfig
        if (playerConfig != null) {
            playerConfig.mMaxBufferDuration = 50000 //设置最大缓冲为50000ms。50s
            playerConfig.mHighBufferDuration = 3000 //设置高缓冲时长为3000ms。3s
            playerConfig.mStartBufferDuration = 500 //设置起播缓冲为500ms。0.5s
            videoView?.setPlayerConfig(playerConfig)
        }

        videoView?.setOnErrorListener(object : IPlayer.OnErrorListener {
            override fun onError(info: ErrorInfo) {
                showError(info.msg)
            }
        })

        // Last step, so every listener above is registered before prepare can fire callbacks.
        setVideoSource()
    }

    /**
     * Calls preparePlay as auto-play: if the 4G rule blocks it, nothing happens and no dialog
     * appears until the user taps play.
     */
    open fun setVideoSource() {
        val url = arguments?.getString(EXTRA_VIDEO_SOURCE_URL)
        if (url.isNullOrBlank()) {
            showError("视频源错误")
        } else {
            val source = UrlSource()
            source.uri = url
            videoView?.setDataSource(source)
            preparePlay(true)
        }
    }

    /**
     * Toggles between MATCH_PARENT height and the height saved on entry; does nothing before the
     * view exists or while mMaxHeight is 0.
     */
    private fun switchFullScreen() {
        if (flRoot == null || mMaxHeight == 0) return

        // Saves the height only on entry, so a height the user dragged to comes back on exit;
        // missing params fall back to mMaxHeight.
        if (!mIsSwitchToFullScreen) {
            val params = flRoot.layoutParams
            mLastVideoHeight = params?.height ?: mMaxHeight
        }

        mIsSwitchToFullScreen = !mIsSwitchToFullScreen

        if (mIsSwitchToFullScreen) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } else {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        tvFullScreen?.setText(if (!mIsSwitchToFullScreen) {
            R.string.video_icon_font_full_screen
        } else {
            R.string.video_icon_font_close_full_screen
        })

        val params = flRoot.layoutParams
        if (params != null) {
            // Example: dragged to 700, entering saves 700 and sets MATCH_PARENT; exiting sets 700
            // again.
            if (mIsSwitchToFullScreen) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                // 未记录到高度时回退到最大高度
                params.height = if (mLastVideoHeight == 0) mMaxHeight else mLastVideoHeight
            }
            flRoot?.layoutParams = params
        }

        // Only equal-bound videos rotate the activity; resizable videos stay portrait and just
        // fill the parent.
        if (mIsLandscapeVideo) {
            activity?.requestedOrientation = if (mIsSwitchToFullScreen) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        mVideoStatusListener?.onFullScreenDisplayChange(mIsSwitchToFullScreen, mIsLandscapeVideo)
        // The bottom seek bar container is hidden in full screen and shown again on exit.
        flSeekBarBottomContainer?.visibility = if (mIsSwitchToFullScreen) View.GONE else View.VISIBLE
    }

    /**
     * Acts only when playing or paused: toggles the control panel; while playing the play button
     * follows it and the hide countdown restarts, while paused the panel stays until tapped again.
     */
    fun clickVideo() {
        if (mPlayerState == 3 || mPlayerState == 4) {
            if (clControlView != null) {
                setControlViewVisit(!(clControlView.visibility == View.VISIBLE))
                if (mPlayerState == 3) {
                    ivPlayOrPause?.visibility = clControlView.visibility
                    autoHideControlView()
                }

            }
        }
    }

    fun doubleClickVideo() {
        mVideoStatusListener?.onVideoDoubleClick()
    }

    /**
     * Equal-bound videos always count as at min and max; otherwise a positive height is required,
     * so MATCH_PARENT never matches.
     */
    fun isVideoHeightReachMin(): Boolean {
        if (mIsLandscapeVideo) return true

        val layoutParams = flRoot?.layoutParams
        return layoutParams != null && layoutParams.height > 0 && layoutParams.height == mMinHeight
    }

    fun isVideoHeightReachMax(): Boolean {
        if (mIsLandscapeVideo) return true
        val layoutParams = flRoot?.layoutParams
        return layoutParams != null && layoutParams.height > 0 && layoutParams.height == mMaxHeight
    }

    fun getFullScreenIcon(): IconTextView? {
        return tvFullScreen
    }

    /**
     * Without the 4G restriction or off mobile data this prepares at once. Otherwise an auto-play
     * call does nothing, and a user call unchecks the play button and asks first; only the right
     * button prepares.
     */
    open fun preparePlay(isAutoPlay: Boolean = false) {
        // 4G提示
        if (!mAllowPlayOn4G && NetworkUtil.isMobileConnected(context ?: AppCoreRuntime.context)) {
            if (!isAutoPlay) {
                ivPlayOrPause?.isChecked = false
                YTCommonDialog.DialogBuilder(context ?: AppCoreRuntime.context)
                        .setItemTitle(YTDialogItemTitle("温馨提示"))
                        .setItemText("当前为非WiFi环境，是否使用流量观看视频")
                        .setDialogCancelable(false)
                        .setItemBtn(object : YTDialogItemMallBtnCouple("暂不播放", "继续播放") {
                            override fun clickLeftBtn(editMsg: String) {
                            }

                            override fun clickRightBtn(editMsg: String) {
                                videoView?.prepare()
                            }
                        })
                        .builder()
            }
        } else {
            videoView?.prepare()
        }
    }

    private fun setMuteIcon() {
        // Returns when the player is not available, leaving the icon as laid out.
        val aliPlayer = videoView?.aliPlayer ?: return
        ivMute.setText(if (aliPlayer.isMute) {
            R.string.video_icon_font_voice_mute
        } else {
            R.string.video_icon_font_voice_open
        })
    }

    /**
     * Restarts the countdown: any previous timer is dropped and a new 3-second one starts only if
     * the panel is visible. It hides the panel and play button only if still playing, so a pause
     * meanwhile keeps them shown.
     */
    private fun autoHideControlView() {
        mHideControlDisposable?.dispose()
        mHideControlDisposable = null
        if (clControlView != null && clControlView.visibility == View.VISIBLE) {
            mHideControlDisposable = Flowable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (mPlayerState == 3) {
                            setControlViewVisit(false)
                            ivPlayOrPause?.visibility = View.GONE
                        }
                    }, { e ->
                        e.printStackTrace()
                    })
        }
    }

    /**
     * The host forwards touches here; true means the event resized the video. Resizing is off
     * while a bound is 0, for equal-bound videos, in full screen or while scrubbing.
     */
    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //只非全屏且竖屏视频才支持拖动
        if (mMinHeight == 0 || mMaxHeight == 0 || mIsLandscapeVideo || mIsSwitchToFullScreen || mIsChangeSeekBar) {
            return false
        }

        // The press only records positions and never consumes the event.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.y
            lastY = mDownY
            return false
        }

        // 松手后自动缩放
        if (ev.action == MotionEvent.ACTION_UP) {
            // The snap direction uses the whole drag since the press, not the last step.
            autoScaleVideo(ev.y - mDownY)
            return false
        }

        if (ev.action != MotionEvent.ACTION_MOVE) {
            return false
        }

        // A non-positive height means a layout constant such as MATCH_PARENT, which cannot be
        // resized by adding pixels.
        val height = flRoot?.layoutParams?.height ?: 0
        if (height <= 0) {
            return false
        }

        val moveY = ev.y - lastY
        lastY = ev.y
        // Dragging down grows and up shrinks, clamped to the bounds. Example: min 400, max 1000,
        // height 900 and a 150 px move down gives 1050, clamped to 1000.
        if (moveY > 0 && height < mMaxHeight) {
            val params = flRoot?.layoutParams
            if (params != null) {
                params.height += moveY.toInt()

                params.height = when {
                    params.height <= mMaxHeight -> params.height
                    else -> mMaxHeight
                }
                flRoot?.layoutParams = params
                return true
            }
        } else if (moveY < 0 && height > mMinHeight) {
            val params = flRoot?.layoutParams
            if (params != null) {
                params.height += moveY.toInt()
                params.height = when {
                    params.height >= mMinHeight -> params.height
                    else -> mMinHeight
                }
                flRoot?.layoutParams = params
                return true
            }
        }
        return false
    }

    /**
     * Snaps a partly dragged height to a bound over 150 ms; a height already at either bound is
     * left alone.
     */
    private fun autoScaleVideo(deltaY: Float) {
        if (mIsLandscapeVideo || flRoot == null) {
            return
        }

        val params = flRoot.layoutParams
        if (params == null || params.height == mMinHeight || params.height == mMaxHeight) {
            return
        }

        // With no net movement the nearer bound wins. Example: min 400, max 1000, height 800: 200
        // to max is less than 400 to min, so it grows to 1000. Otherwise a downward drag grows and
        // an upward one shrinks.
        val isUp = if (deltaY == 0f) {
            abs(mMaxHeight - params.height) < abs(params.height - mMinHeight)
        } else {
            deltaY > 0
        }
        // Cancels any running animation first so two animators never write the height at once.
        clearVideoScaleAnimator()
        mVideoAnimator = ObjectAnimator.ofInt(params.height, if (isUp) mMaxHeight else mMinHeight)
        mVideoAnimator?.addUpdateListener {
            val lp = flRoot?.layoutParams
            if (lp != null) {
                lp.height = it.animatedValue as Int
                flRoot?.layoutParams = lp
            }
        }
        mVideoAnimator?.duration = 150
        mVideoAnimator?.interpolator = AccelerateDecelerateInterpolator() // 先加速后减速
        mVideoAnimator?.start()
    }

    /**
     * Pauses only when playing, so the video stays paused on return; the height animation is also
     * cancelled.
     */
    override fun onStop() {
        if (mPlayerState == 3) {
            if (videoView != null) {
                videoView?.pause()
            }
        }
        clearVideoScaleAnimator()
        super.onStop()
        PluginAgent.onFragmentStop(this)
    }

    /**
     * Timers are disposed before the player is released so no pending callback touches views that
     * are gone.
     */
    override fun onDestroyView() {
        mHideControlDisposable?.dispose()
        mHideControlDisposable = null
        mSingleClickDisposable?.dispose()
        mSingleClickDisposable = null
        videoView?.release()
        super.onDestroyView()
    }

    /**
     * Lets the host route the back key: true means full screen was left and the press consumed.
     */
    fun onPressBack(): Boolean {
        if (mIsSwitchToFullScreen) {
            switchFullScreen()
            return true
        }
        return false
    }

    /**
     * Removes listeners before cancelling so the height is no longer written; with no animator it
     * only clears the field.
     */
    fun clearVideoScaleAnimator() {
        mVideoAnimator?.removeAllUpdateListeners()
        mVideoAnimator?.cancel()
        mVideoAnimator = null
    }

    /**
     * Keeps the control panel and the thin bottom seek bar exclusive: one is shown whenever the
     * other is hidden.
     */
    fun setControlViewVisit(isVisibility: Boolean) {
        if (isVisibility) {
            clControlView?.visibility = View.VISIBLE
            seekBarBottom?.visibility = View.GONE
        } else {
            clControlView?.visibility = View.GONE
            seekBarBottom?.visibility = View.VISIBLE
        }
    }

    /**
     * Uses a video_cache folder under the first external media dir, creating it; if there is no
     * such dir or the folder still does not exist, it falls back to the internal files dir.
     */
    private fun getCacheDir(context: Context): File {
        var cacheDir: File? = null
        val externalCacheDirs = context.externalMediaDirs
        externalCacheDirs.firstOrNull()?.let {
            cacheDir = File(it, "video_cache")
            cacheDir?.mkdirs()
        }
        return if (cacheDir == null || !cacheDir!!.exists()) {
            context.filesDir
        } else {
            cacheDir!!
        }
    }

    /**
     * Shows only the loading spinner, hiding the cover, play button and control panel.
     */
    open fun showLoading() {
        ivCover?.visibility = View.GONE
        pbVideoLoading?.visibility = View.VISIBLE
        ivPlayOrPause?.visibility = View.GONE
        setControlViewVisit(false)
    }

    /**
     * Resets to the idle look with cover and unchecked play button, then toasts the message; a
     * null message shows as the text null.
     */
    open fun showError(msg: String?) {
        ivCover?.visibility = View.VISIBLE
        pbVideoLoading?.visibility = View.GONE
        ivPlayOrPause?.isChecked = false
        ivPlayOrPause?.visibility = View.VISIBLE
        setControlViewVisit(false)
        ToastUtils.showShortToast("视频加载出错:$msg")
    }

    /**
     * Argument keys shared by the builders and initVideo; all but the source URL key are public.
     */
    companion object {
        private const val EXTRA_VIDEO_SOURCE_URL = "EXTRA_VIDEO_SOURCE_URL"
        const val EXTRA_COVER = "EXTRA_COVER"
        const val EXTRA_ORIGIN_W = "EXTRA_ORIGIN_W"
        const val EXTRA_ORIGIN_H = "EXTRA_ORIGIN_H"
        const val EXTRA_FULL_SCREEN = "EXTRA_FULL_SCREEN"
        const val EXTRA_4G_ENABLE = "EXTRA_4G_ENABLE"

        /**
         * Writes both flags into a fresh Bundle; the with* methods then add to the same Bundle.
         */
        fun newInstance(isFullScreen: Boolean = false, allowPlayOn4G: Boolean = true): VideoFragment {
            val fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_4G_ENABLE, allowPlayOn4G)
            bundle.putBoolean(EXTRA_FULL_SCREEN, isFullScreen)
            fragment.arguments = bundle
            return fragment
        }
    }
}
