/*
 * Plays one video inside a paged list and shows its title, like and share counts and related
 * goods. initData reads the arguments and asks the presenter for related goods; the player is
 * built only once the view is visible and the TextureView surface exists, whichever of the two
 * comes last. Player callbacks reach the fragment through weak-reference listeners and update the
 * seek bar, the time labels and mPlayerState, which playOrPause, onResume and onSeekComplete then
 * read. A handler hides the control panel 5000 ms after each restart of its countdown. Sharing
 * copies the title and downloads the video on a background thread, then shows a share popup on the
 * UI thread.
 */
package com.zalrerio.higo

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.higo.api.HiVideoDetailPresenter
import com.zalrerio.higo.api.IHiVideoDetailContract
import com.zalrerio.higo.bean.HiVideoDetail
import com.zalrerio.higo.bean.RelationGoods
import com.zalrerio.higo.widget.RelationGoodsFragment
import com.yt.custom.view.IconTextView
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.scheme.SchemeHandler
import com.yt.statistics.StatisticsLogger
import com.yt.transit.CommonDownloader
import com.yt.transit.DownloadRequest
import com.yt.util.BackgroundExecutor
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils
import com.yt.utils.RichTxtUtil
import com.yt.utils.image.MakeImageUtil
import com.yt.videoplayer.IHiPlayer
import com.yt.videoplayer.VPlayerFactory
import com.yt.videoplayer.utils.Formatter
import com.yt.widgets.MaterialSharePopupWindow
import com.yt.widgets.dialog.UploadDialog
import com.yt.widgets.dialog.choicedialog.ChoiceDialog

import java.io.Serializable
import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.view.Gravity
import android.view.ViewGroup
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.yt.mall.third.ThirdAccountProxy
import com.yt.transit.DownloadResult
import com.yt.transit.IDownloadRequestComplete
import com.yt.transit.ProgressResponseListener
import com.yt.util.Logs
import java.io.File
import java.util.concurrent.CountDownLatch

class VideoPlayFragment : BaseFragment(), IHiVideoDetailContract.View, View.OnClickListener, EasyPermissions.PermissionCallbacks, TextureView.SurfaceTextureListener {
    /**
     * Evaluates to 300000; isAutoAccurate compares the player duration with it, so a duration of
     * 400000 seeks with false and one of 200000 seeks with true.
     */
    private val ACCURATE = 5 * 60 * 1000

    /**
     * -1 means no seek has happened yet; seekTo stamps it with the wall-clock time of the last
     * seek it let through.
     */
    private var lastSeekTime = -1L

    /**
     * True only while the user drags the seek bar; hideControlPanel keeps rescheduling itself
     * instead of hiding the panel while this is set.
     */
    private var isSeek = false
    private var inSeek = false
    private var isMute = false
    /**
     * Set in initView; onVisible, setUserVisibleHint and onSurfaceTextureAvailable check it so
     * they never touch views before they are bound.
     */
    private var isViewInitiated = false


    /**
     * Created in initData; the share and like clicks call it, so they need initData to have run
     * first.
     */
    private lateinit var mPresenter: IHiVideoDetailContract.Presenter
    /**
     * 阿里云播放器
     */
    private var mAliyunVodPlayer: IHiPlayer? = null
    /**
     * 是否准备完成
     */
    private var mIsPrepared = false
    /**
     * TextureView播放
     */
    private lateinit var mSurfaceView: TextureView

    /**
     * Mirrors the last setUserVisibleHint value; a newly available surface starts playback only
     * when this is true.
     */
    private var mIsVisible = false
    private lateinit var mTvMute: IconTextView
    /**
     * 开始播放按钮
     */
    private lateinit var mIvPlay: ImageView
    private lateinit var mTvCurrentTime: TextView
    private lateinit var mSeekBar: SeekBar
    private lateinit var mTvTotalTime: TextView
    private lateinit var mGroupVideo: Group
    private lateinit var mContainerBottom: ConstraintLayout
    private lateinit var mTvBuyShop: IconTextView
    private lateinit var mTvGoodName: TextView
    private lateinit var mTvGoodDesc: TextView
    private lateinit var mViewPopGoods: View
    private lateinit var mIvPopImg: ImageView
    private lateinit var mTvPopName: TextView
    private lateinit var mTvPopPrice: TextView
    private lateinit var mTvRelationGoodsNum: TextView
    /**
     * Filled by showRelationGoods and null until the presenter answers; the popup card and its
     * click both use the first item.
     */
    private var mListGoods: List<RelationGoods>? = null
    private var mVideo: HiVideoDetail? = null
    /**
     * Set by initAliyunSource from the video model; prepareAsync passes it to the player, so
     * initAliyunSource must run before any prepare.
     */
    private var mVideoUrl: String? = null
    /**
     * 点赞图标
     */
    private lateinit var mIvLike: ImageView
    /**
     * 点赞数量
     */
    private lateinit var mTvLikeNum: TextView
    /**
     * 分享
     */
    private lateinit var mTvShare: IconTextView
    /**
     * 分享数量
     */
    private lateinit var mTvShareNum: TextView
    /**
     * 隐藏面板的handler对象
     */
    private var handler: Handler? = Handler()
    /**
     * 底部进度条，底部简易进给条
     */
    private var mSeekBarSimple: SeekBar? = null
    /**
     * 滑动至下一提示
     */
    private lateinit var mTvNextTitle: TextView
    /**
     * 加载进度条
     */
    private lateinit var mProgressBar: ProgressBar
    /**
     * Taken from the TextureView when its surface becomes available and released in onDestroy.
     */
    private var mTexture: SurfaceTexture? = null
    /**
     * Wraps mTexture and is handed to every new player in initVideoPlayer; the old one is released
     * whenever a new texture arrives.
     */
    private var mSurface: Surface? = null
    /**
     * Index of this page in the activity's list, passed to updateListData after a like or share;
     * stays null when there are no arguments.
     */
    private var mPosition: Int? = 0
    /**
     * Last raw state from the state listener; null before the first callback, so it matches none
     * of the compared states 0, 3, 4, 5 or 6 and playOrPause falls to its isPlaying branch.
     */
    private var mPlayerState: Int?=null
    /**
     * Forwards the prepared callback through a WeakReference, so the player holds no strong
     * reference to the fragment and the callback is dropped once the fragment has been collected;
     * the four listeners below follow the same pattern.
     */
    private class MyPrepareListener(fragment: VideoPlayFragment) : IHiPlayer.OnPreparedListener {
        private val mFragment: WeakReference<VideoPlayFragment> = WeakReference(fragment)

        override fun onPrepared() {
            val fragment = mFragment.get()
            fragment?.onPrepared()
        }
    }

    /**
     * Forwards position, buffer and auto-play info to onInfo.
     */
    private class MyInfoListener(fragment: VideoPlayFragment) : IHiPlayer.OnInfoListener {
        private val mFragment: WeakReference<VideoPlayFragment> = WeakReference(fragment)

        override fun onInfo(info: InfoBean?) {
            val fragment = mFragment.get()
            fragment?.onInfo(info)
        }

    }


    /**
     * Forwards player errors to onError while the fragment is still reachable.
     */
    private class MyErrorListener(fragment: VideoPlayFragment) : IHiPlayer.OnErrorListener {
        private val mFragment: WeakReference<VideoPlayFragment> = WeakReference(fragment)

        override fun onError(errorInfo: ErrorInfo?) {
            val fragment = mFragment.get()
            if (fragment != null) {
                fragment.onError(errorInfo)
            }
        }

    }

    /**
     * Forwards each state change so mPlayerState stays current.
     */
    private class MyStateChangeListener(fragment: VideoPlayFragment) : IHiPlayer.OnStateChangedListener {
        private val mFragment: WeakReference<VideoPlayFragment> = WeakReference(fragment)

        override fun onStateChanged(state: Int) {
            val fragment = mFragment.get()
            if (fragment != null) {
                fragment.onStateChange(state)
            }
        }
    }

    /**
     * Forwards seek completion so playback can resume and the hide timer restarts.
     */
    private class MySeekCompleteListener(fragment: VideoPlayFragment) : IHiPlayer.OnSeekCompleteListener {
        private val mFragment: WeakReference<VideoPlayFragment> = WeakReference(fragment)

        override fun onSeekComplete() {
            val fragment = mFragment.get()
            fragment?.onSeekComplete()
        }

    }

    /**
     * Hides the loading spinner and restarts the 5000 ms hide countdown; removing the callback
     * first leaves only one pending hide.
     */
    private fun hidePlayLoading() {
        mProgressBar?.visibility = View.GONE
        handler?.removeCallbacks(hideControlPanel)
        handler?.postDelayed(hideControlPanel, 5000)
    }

    /**
     * While a drag is in progress it re-posts itself every 5000 ms; otherwise it swaps the control
     * group for the bottom info container.
     */
    private val hideControlPanel: Runnable = object : Runnable {
        override fun run() {
            if (isSeek) {
                handler?.postDelayed(this, 5000L)
            } else {
                changeControllerPanelVisible(false)
            }
        }
    }

    /**
     * Driven by the pager: becoming visible may start playback through onVisible, while becoming
     * hidden hides the next-title hint and releases the player, so every return to this page
     * builds a fresh player.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        this.mIsVisible = isVisibleToUser
        if (mIsVisible) {
            onVisible()
        } else {
            if (isViewInitiated) {
                mTvNextTitle?.visibility = View.GONE
            }
            clearVideoPlayer()

        }
    }

    /**
     * Restarts playback only when the last reported state is 3, then hides the spinner and
     * restarts the panel hide timer.
     */
    private fun onSeekComplete() {
        inSeek = false
        if (mAliyunVodPlayer != null) {
            // 状态码由 OnStateChangedListener 回调
            if (mPlayerState == 3) {
                mAliyunVodPlayer?.start()
            }
        }
        hidePlayLoading()
    }

    /**
     * 视频进度条处理
     */
    private fun onInfo(infoBean: InfoBean?) {
        // AutoPlayStart only switches the button to the pause icon; the buffered position drives
        // the secondary bar, and the current position moves the bar and label only while the state
        // is 3.
        if (infoBean?.code == InfoCode.AutoPlayStart) {
            mIvPlay?.setImageResource(com.yt.videoplayer.R.drawable.common_icon_pause)
        } else if (infoBean?.code == InfoCode.BufferedPosition) {
            val extraValue = infoBean.extraValue
            mSeekBar?.secondaryProgress = extraValue.toInt()
        } else if (infoBean?.code == InfoCode.CurrentPosition) {
            val extraValue = infoBean.extraValue
            if (mPlayerState == 3) {
                mSeekBar?.progress = extraValue.toInt()
                mTvCurrentTime?.text = Formatter.formatTime(extraValue.toInt())
            }
        }
    }

    /**
     * 处理播放器状态，显示错误信息
     */
    private fun onError(errorInfo: ErrorInfo?) {
        if (mAliyunVodPlayer!=null){
            mAliyunVodPlayer?.stop()
        }

        ToastUtils.showInCenter(errorInfo?.msg + "错误码：" + errorInfo?.code?.value)
        if (errorInfo?.code?.value == ErrorCode.ERROR_SERVER_POP_UNKNOWN.value) {
            prepareAsync()
        }
    }

    private fun onStateChange(state: Int) {
        // Stores the raw state without interpreting it; the readers compare it with fixed numbers.
        mPlayerState = state
    }

    /**
     * Sets the bar maximum and total label from the duration (0 when the player returns none), so
     * CurrentPosition values from onInfo fall on the same scale; then it marks the player
     * prepared, restores the voice icon and starts playback.
     */
    private fun onPrepared() {
        val duration = mAliyunVodPlayer?.duration?.toInt() ?: 0
        mSeekBar?.max = duration
        mTvTotalTime?.text = Formatter.formatTime(duration)
        mIsPrepared = true
        setVoiceIcon()
        mProgressBar?.visibility = View.GONE
        inSeek = false

        mIvPlay?.setImageResource(R.drawable.common_icon_pause)
        mAliyunVodPlayer?.start()
    }

    override fun setLayoutResId(): Int {
        return R.layout.higo_fragment_videoplay
    }

    /**
     * Trace ids that initTrace attaches to views and that onClick repeats as literals;
     * PERMISSION_STORAGE_CODE ties the storage request to downloadAndSave, and THREAD_ID groups
     * download tasks so cancelAll can stop them.
     */
    companion object {
        const val Hi视频查看页面 = "6.4.38.0.0"
        const val 静音键 = "6.4.38.2.1"
        const val 返回键 = "6.4.38.2.2"
        const val 关联商品购物袋 = "6.4.38.1.1"
        const val 视频转发 = "6.4.38.1.2"
        const val 视频点赞 = "6.4.38.1.3"
        const val 引导商品 = "6.4.38.1.4"
        const val 视频暂停 = "6.4.38.3.1"
        const val 拖动进度条 = "6.4.38.3.2"
        const val PERMISSION_STORAGE_CODE = 12
        const val THREAD_ID = "download_video"
    }

    /**
     * Attaches a trace id and event name map to each tappable view; it is called at the end of
     * initView, after every view is bound.
     */
    private fun initTrace() {
        TraceCarrier.setTraceParams(mTvMute, hashMapOf("redpilId" to 静音键, "redpilEventName" to "静音键"))
        TraceCarrier.setTraceParams(mTvRelationGoodsNum, hashMapOf("redpilId" to 关联商品购物袋, "redpilEventName" to "关联商品购物袋"))
        TraceCarrier.setTraceParams(mTvShare, hashMapOf("redpilId" to 视频转发, "redpilEventName" to "视频转发"))
        TraceCarrier.setTraceParams(mIvLike, hashMapOf("redpilId" to 视频点赞, "redpilEventName" to "视频点赞"))
        TraceCarrier.setTraceParams(mViewPopGoods, hashMapOf("redpilId" to 引导商品, "redpilEventName" to "引导商品"))
        TraceCarrier.setTraceParams(mIvPlay, hashMapOf("redpilId" to 视频暂停, "redpilEventName" to "视频暂停"))
        TraceCarrier.setTraceParams(mSeekBar, hashMapOf("redpilId" to 拖动进度条, "redpilEventName" to "拖动进度条"))
    }

    /**
     * The host must be VideoPlayListActivity or the cast throws; an mVoice of 0 shows the mute
     * icon and sets isMute. Only the icon and flag change here, and the player's own mute state is
     * changed by the mute click.
     */
    private fun setVoiceIcon() {
        val mVoice = (activity as VideoPlayListActivity).mVoice
        if (mVoice == 0) {
            //界面是静音状态，如果此时是静音，不做任何处理；如果此时不是静音，切换为静音状态
            isMute = true
            mTvMute?.setText(R.string.icon_mute)
        } else {
            //界面不是静音状态，如果此时是静音，取消静音；如果此时不是静音，不操作
            isMute = false
            mTvMute?.setText(R.string.icon_open_voice)
        }
    }

    /**
     * Binds all views and marks them ready before initTrace, which needs them.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        isViewInitiated = true
        mSurfaceView = view.findViewById(R.id.higo_surface_videplay)
        mTvMute = view.findViewById(R.id.higo_tv_videoplay_mute)
        mIvPlay = view.findViewById(R.id.higo_iv_video_play)
        mTvCurrentTime = view.findViewById(R.id.higo_tv_video_currenttime)
        mSeekBar = view.findViewById(R.id.higo_seekbar_video)
        mTvTotalTime = view.findViewById(R.id.higo_tv_video_totaltime)
        mGroupVideo = view.findViewById(R.id.higo_group_video_control)
        mContainerBottom = view.findViewById(R.id.higo_layout_parent_bottom)
        mTvBuyShop = view.findViewById(R.id.higo_tv_videoplay_buyshopnum)
        mTvGoodName = view.findViewById(R.id.higo_tv_videoplay_goods_name)
        mTvGoodDesc = view.findViewById(R.id.higo_tv_videoplay_goods_desc)
        mViewPopGoods = view.findViewById(R.id.higo_layout_popgoods)
        mIvPopImg = view.findViewById(R.id.higo_iv_pop_goods_img)
        mTvPopName = view.findViewById(R.id.higo_tv_pop_goods_name)
        mTvPopPrice = view.findViewById(R.id.higo_tv_pop_goods_price)
        mIvLike = view.findViewById(R.id.higo_iv_videoplay_like)
        mTvLikeNum = view.findViewById(R.id.higo_tv_videoplay_likenumber)
        mTvShare = view.findViewById(R.id.higo_tv_videoplay_share)
        mTvShareNum = view.findViewById(R.id.higo_tv_videoplay_sharenum)
        mTvRelationGoodsNum = view.findViewById(R.id.higo_tv_videoplay_relation_goodsnum)
        mSeekBarSimple = view.findViewById(R.id.higo_seekbar_videoplay_easy)
        mTvNextTitle = view.findViewById(R.id.higo_tv_videoplay_nextvideotitle)
        mProgressBar = view.findViewById(R.id.higo_progressbar_video_loading)
        initTrace()
    }

    /**
     * When the surface is not available yet nothing starts here; onSurfaceTextureAvailable starts
     * the player later once both conditions hold.
     */
    private fun onVisible() {
        if (!mIsVisible || !isViewInitiated) {
            return
        }
        setVoiceIcon()
        if (mSurfaceView!!.isAvailable) {
            initVideoPlayer()
        }
    }

    /**
     * Reads "model", "index" and "next_title" from the arguments; the next-title hint is set only
     * for a non-empty title.
     */
    override fun initData() {
        mVideo = arguments?.getSerializable("model") as? HiVideoDetail
        mPosition = arguments?.getInt("index")
        val nextTitle = arguments?.getString("next_title")
        if (nextTitle != null && nextTitle.length != 0) {
            val format = String.format(getString(R.string.higo_slide_to_next), nextTitle)
            mTvNextTitle?.text = format
        }
        mTvGoodName?.text = mVideo?.title
        mTvGoodDesc?.text = mVideo?.description
        mVideo?.isLike?.let { isLike ->
            if (isLike) {
                mIvLike?.setImageResource(R.drawable.higo_ic_goods_liked)
            } else {
                mIvLike?.setImageResource(R.drawable.higo_ic_goods_unlike)
            }
        }
        mTvLikeNum?.text = mVideo?.likeCount
        mTvShareNum?.text = mVideo?.shareCount
        mTvRelationGoodsNum?.text = mVideo?.itemCount
        // The buy-shop label is hidden but keeps its space when the count is "0" or empty, and its
        // text is formatted in every case.
        if (mVideo?.buyShop.equals("0") || TextUtils.isEmpty(mVideo?.buyShop)) {
            mTvBuyShop?.visibility = View.INVISIBLE
        } else {
            mTvBuyShop?.visibility = View.VISIBLE
        }
        val content = String.format(getString(R.string.higo_buy_shop_number), mVideo?.buyShop)
        mTvBuyShop?.text = content
        // The related-goods request is sent only when the video has an id; its answer arrives in
        // showRelationGoods.
        mPresenter = HiVideoDetailPresenter(this)
        mVideo?.id?.let { mPresenter.getRelationGoodsList(it) }
    }

    /**
     * Contract callbacks that this view leaves without effect.
     */
    override fun setPresenter(presenter: IHiVideoDetailContract.Presenter?) {
    }

    override fun showNoNetwork() {
    }

    /**
     * An empty list is stored but leaves the popup card untouched; otherwise the card shows the
     * name, formatted price and picture of the first item.
     */
    override fun showRelationGoods(list: List<RelationGoods>) {
        mListGoods = list
        if (!list.isEmpty()) {
            val goods = mListGoods?.get(0)
            mTvPopName?.text = goods?.name
            mTvPopPrice?.text = RichTxtUtil.getPriceVo(goods?.price)
            ImageLoader.loadStringRes(mIvPopImg, MakeImageUtil.convertWebp(goods?.pic, ""))
        }
    }

    /**
     * Parses the stored count, so "12" becomes "13"; a non-numeric count makes toInt throw. The
     * updated model is written back to the activity list so the page shows the new count when it
     * is rebuilt.
     */
    override fun likeSuccess() {
        mIvLike?.setImageResource(R.drawable.higo_ic_goods_liked)
        val num = mVideo?.likeCount?.toInt() ?: 0
        mTvLikeNum?.text = (num + 1).toString()
        mVideo?.likeCount = (num + 1).toString()
        mVideo?.isLike = true
        if (mPosition != null && mVideo != null) {
            (activity as VideoPlayListActivity).updateListData(mPosition!!, mVideo!!)
        }
    }

    /**
     * Same count update as likeSuccess, for shares: "4" becomes "5", and the model is written back
     * to the activity list.
     */
    override fun shareSuccess() {
        val num = mVideo?.shareCount?.toInt() ?: 0
        mTvShareNum?.text = (num + 1).toString()
        mVideo?.shareCount = (num + 1).toString()
        if (mPosition != null && mVideo != null) {
            (activity as VideoPlayListActivity).updateListData(mPosition!!, mVideo!!)
        }
    }

    override fun showLoading() {
    }

    override fun showEmpty() {
    }

    override fun showError(message: String?) {
    }


    /**
     * Routes every button and the surface tap to onClick and registers this fragment for surface
     * lifecycle events.
     */
    override fun initListener() {
        mTvRelationGoodsNum?.setOnClickListener(this)
        mIvLike?.setOnClickListener(this)
        mTvShare?.setOnClickListener(this)
        mViewPopGoods?.setOnClickListener(this)
        mSurfaceView!!.setOnClickListener(this)
        mIvPlay?.setOnClickListener(this)
        mTvMute?.setOnClickListener(this)
        mSurfaceView?.setSurfaceTextureListener(this)
        mSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeek = true
            }

            // On release it logs the drag, clears isSeek so the panel can hide again, and seeks to
            // the chosen progress when a player exists.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                StatisticsLogger.saveStatisticsPoint(
                        "拖动进度条", "1", "6.0.0.0.0", "6.4.38.3.2", null)
                isSeek = false
                if (mAliyunVodPlayer != null) {
                    seekTo(seekBar!!.progress)
                }

            }
        })
    }

    /**
     * Lets at most one seek through per second: with lastSeekTime 10000, a call at 10800 is
     * dropped and not retried, while one at 11200 seeks and stamps 11200. The first call stamps
     * the time before seeking.
     */
    private fun seekTo(position: Int) {
        if (mAliyunVodPlayer == null) {
            return
        }
        // 两次seek之间至少间隔1秒
        if (lastSeekTime < 0) {
            lastSeekTime = System.currentTimeMillis()
            realySeekToFunction(position)
        } else {
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastSeekTime > 1000) {
                realySeekToFunction(position)
                lastSeekTime = nowTime
            }
        }

    }

    /**
     * Seeks, then starts, so a seek from the paused state also resumes playback.
     */
    private fun realySeekToFunction(position: Int) {
        isAutoAccurate(position)
        mAliyunVodPlayer?.start()
    }

    /**
     * Chooses the seekTo flag by duration: above ACCURATE it passes false, at or below it passes
     * true; the !! on duration throws if the player reports none.
     */
    private fun isAutoAccurate(position: Int) {
        val duration = mAliyunVodPlayer!!.duration!!
        if (duration > ACCURATE) {
            mAliyunVodPlayer?.seekTo(position, false)
        } else {
            mAliyunVodPlayer?.seekTo(position, true)
        }
    }

    /**
     * Builds a player bound to the current Surface, looping and auto-playing, and wires all five
     * listeners before setting the source. Wi-Fi prepares at once; mobile data on a visible page
     * goes through judgeCanPlay. The no-network toast is checked on its own, after either branch.
     */
    private fun initVideoPlayer() {
        mAliyunVodPlayer= VPlayerFactory.createVideoPlayer(1, activity)
        mAliyunVodPlayer?.setSurface(mSurface)
        mAliyunVodPlayer?.setLoop(true)
        mAliyunVodPlayer?.setAutoPlay(true)
        mAliyunVodPlayer?.setOnPreparedListener(MyPrepareListener(this))
        mAliyunVodPlayer?.setOnErrorListener(MyErrorListener(this))
        mAliyunVodPlayer?.setonOnStateChangedListener(MyStateChangeListener(this))
        mAliyunVodPlayer?.setOnSeekCompleteListener(MySeekCompleteListener(this))
        mAliyunVodPlayer?.setOnInfoListener(MyInfoListener(this))
        initAliyunSource()
        //当为用移动网络播放时，提示用户正在使用数据流量
        if (NetworkUtil.isWifiConnected(mActivity)) {
            startLoadVideo()
        } else if (NetworkUtil.isMobileConnected(mActivity) && mIsVisible == true) {
            judgeCanPlay()
        }
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            ToastUtils.showShortToast("无网络连接")
        }

    }

    /**
     * 初始化阿里云视频源
     */
    private fun initAliyunSource() {
        mVideoUrl = mVideo?.videoVO?.videoUrl
    }

    /**
     * The permission flag lives on the activity, so once mobile playback is accepted, later pages
     * start without asking again.
     */
    private fun judgeCanPlay() {

        val canPlay = (activity as? VideoPlayListActivity)?.isAllowPlayOn4g

        when (canPlay) {
            true -> startLoadVideo()
            false -> show4GView()
            else -> throw NullPointerException()
        }
    }

    /**
     * Gives the player the current URL and prepares it; the result arrives through onPrepared or
     * onError.
     */
    private fun prepareAsync() {
        mAliyunVodPlayer?.setDataSource(mVideoUrl)
        mAliyunVodPlayer?.prepare()
    }

    /**
     * Shows the spinner, which onPrepared or hidePlayLoading hides again.
     */
    private fun startLoadVideo() {
        mProgressBar!!.visibility = View.VISIBLE
        prepareAsync()
    }

    /**
     * 设置播放状态
     */

    private fun playOrPause() {
        // States 0, 6 and 5 re-prepare the player after a seek attempt at the bar position; state
        // 4 resumes and schedules the hide; any other state toggles on isPlaying, and pausing
        // cancels the pending hide so the controls stay shown.
        if (mPlayerState == 0
                || mPlayerState == 6
                || mPlayerState == 5) {

            seekTo(mSeekBar!!.progress)
            mIvPlay?.setImageResource(R.drawable.common_icon_pause)
            prepareAsync()

        } else if (mPlayerState == 4) {
            mAliyunVodPlayer?.start()
            mIvPlay?.setImageResource(R.drawable.common_icon_pause)
            handler?.postDelayed(hideControlPanel, 5000L)
        } else {
            val isPlaying = mAliyunVodPlayer?.isPlaying
            when (isPlaying) {
                true -> {
                    mAliyunVodPlayer!!.pause()
                    mIvPlay?.setImageResource(R.drawable.common_icon_play)
                    handler?.removeCallbacks(hideControlPanel)
                }
                false -> {
                    seekTo(mSeekBar!!.progress)
                    mAliyunVodPlayer?.start()
                    mIvPlay?.setImageResource(R.drawable.common_icon_pause)
                }
                else -> throw NullPointerException()
            }

        }

    }

    /**
     * The control group and the bottom container are always shown one at a time: true shows the
     * controls, false shows the bottom info.
     */
    private fun changeControllerPanelVisible(visible: Boolean) {
        if (visible) {
            mGroupVideo?.visibility = View.VISIBLE
            mContainerBottom?.visibility = View.GONE
        } else {
            mContainerBottom?.visibility = View.VISIBLE
            mGroupVideo?.visibility = View.GONE
        }
    }

    /**
     * Dispatches by view id; ids without a case do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.higo_tv_videoplay_mute -> {
                // Toggles from the player's own mute flag; with no player the else branch shows
                // the mute icon and the ?. call does nothing.
                if (mAliyunVodPlayer != null && mAliyunVodPlayer!!.isMute) {
                    mAliyunVodPlayer?.setMute(false)
                    mTvMute?.setText(com.yt.videoplayer.R.string.icon_open_voice)
                } else {
                    mAliyunVodPlayer?.setMute(true)
                    mTvMute?.setText(com.yt.videoplayer.R.string.icon_mute)
                }
                StatisticsLogger.saveStatisticsPoint("静音键", "1", "6.0.0.0.0", "6.4.38.2.1", null)
            }

            R.id.higo_iv_video_play -> {
                playOrPause()
                StatisticsLogger.saveStatisticsPoint("视频暂停", "1", "6.0.0.0.0", "6.4.38.3.1", null)
            }

            R.id.higo_surface_videplay -> {
                // A tap on the video shows the controls and restarts their 5000 ms hide timer,
                // while a second tap hides them at once and cancels the pending hide.
                if (mGroupVideo!=null&&mGroupVideo!!.visibility == View.GONE) {
                    mGroupVideo?.visibility = View.VISIBLE
                    mContainerBottom?.visibility = View.GONE
                    handler?.removeCallbacks(hideControlPanel)
                    handler?.postDelayed(hideControlPanel, 5000)
                } else {
                    handler?.removeCallbacks(hideControlPanel)
                    mGroupVideo?.visibility = View.GONE
                    mContainerBottom?.visibility = View.VISIBLE
                }
            }

            R.id.higo_layout_popgoods -> {
                if (mListGoods != null && !mListGoods!!.isEmpty()) {
                    // Opens the detail scheme of the first related item; with no items only the
                    // statistics point is logged.
                    SchemeHandler.dispatchUri(activity, Uri.parse("hipacapp://mall/Detail?goodsId=" + mListGoods?.get(0)?.id))
                }
                StatisticsLogger.saveStatisticsPoint("引导商品", "1", "6.0.0.0.0", "6.4.38.1.4", null)
            }

            R.id.higo_tv_videoplay_share -> {
                // Copies the title to the clipboard, starts the download and share flow, and
                // reports the share to the presenter, whose success lands in shareSuccess.
                val cm = mActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.text = mVideo?.title
                downloadAndSave(mVideo?.videoVO?.videoUrl)
                mPresenter.doShare(mVideo?.id)
                StatisticsLogger.saveStatisticsPoint("视频分享", "1", "6.0.0.0.0", "6.4.38.1.2", null)
            }
            R.id.higo_iv_videoplay_like -> {
                // Likes only a video that is not yet liked; the !! on isLike throws when the model
                // or the flag is null.
                if (!mVideo!!.isLike!!) {
                    mPresenter?.doLike(mVideo!!.id)
                    StatisticsLogger.saveStatisticsPoint("视频点赞", "1", "6.0.0.0.0", "6.4.38.1.3", null)
                }
            }
            R.id.higo_tv_videoplay_relation_goodsnum -> {
                // Passes the whole list to a RelationGoodsFragment dialog under "list"; an empty
                // or missing list shows a toast instead.
                if (mListGoods != null && !mListGoods!!.isEmpty()) {
                    val relationGoodsFragment = RelationGoodsFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("list", mListGoods as? Serializable)
                    relationGoodsFragment.arguments = bundle
                    relationGoodsFragment.show(fragmentManager!!, "RelationGoodsFragment")
                } else {
                    ToastUtils.showShortToast("抱歉，没有找到相关商品")
                }
                StatisticsLogger.saveStatisticsPoint("关联商品购物袋", "1", "6.0.0.0.0", "6.4.38.1.1", null)
            }
            else -> {
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Resumes only when the last state is 3 and re-pauses when it is 4; any other state leaves
        // the player as onPause left it.
        if (mPlayerState == 3) {
            hidePlayLoading()
            mAliyunVodPlayer?.start()
            mIvPlay?.setImageResource(R.drawable.common_icon_pause)
        } else if (mPlayerState == 4) {
            mAliyunVodPlayer?.pause()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses on every pause and shows the play icon, whatever the state.
        mAliyunVodPlayer?.pause()
        mIvPlay?.setImageResource(R.drawable.common_icon_play)
    }

    /**
     * Releases the texture and surface before the player; clearVideoPlayer does nothing when the
     * hint change or surface loss already released it.
     */
    override fun onDestroy() {
        mTexture?.release()
        mTexture = null
        mSurface?.release()
        mSurface = null
        clearVideoPlayer()
        super.onDestroy()
    }

    /**
     * Stops, releases and drops the player, then cancels the pending panel hide; a second call
     * finds null and does nothing.
     */
    private fun clearVideoPlayer() {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer?.stop()
            mAliyunVodPlayer?.release()
            mAliyunVodPlayer = null
            if (handler != null) {
                handler?.removeCallbacks(hideControlPanel)
            }
        }
    }

    /**
     * A non-cancelable choice dialog: continuing stores the mobile-data flag on the activity and
     * prepares the video, while declining finishes the whole activity.
     */
    private fun show4GView() {
        val dialog = ChoiceDialog.getInstance()
        dialog.setDialogTitle("温馨提示")
        dialog.setDialogTitleDividerVisibility(false)
        dialog.setDialogMessage("当前为非WiFi环境，是否使用流量观看视频")
        dialog.setPositiveBtnBg(android.graphics.Color.parseColor("#ed3a4a"))
        dialog.setDialogTitleBgColor(android.graphics.Color.parseColor("#f7f7f7"))
        dialog.setPositiveBtnTextColor(
                resources.getColor(R.color.white_bg)
        )
        dialog.isCancelable = false
        dialog.setDialogCoupleStyleSetting("继续播放", "暂不播放", object : ChoiceDialog.DialogStyleCoupleCallback {
            override fun onPositiveButtonClick(): Boolean {
                (activity as? VideoPlayListActivity)?.isAllowPlayOn4g = true
                mProgressBar?.visibility = View.VISIBLE
                prepareAsync()
                return false
            }

            override fun onNegativeButtonClick(): Boolean {
                activity?.finish()
                return false
            }
        })
        mActivity?.showDialogFragment(dialog)
    }


    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    /**
     * Releases the texture and the player when the view loses its surface; returning true tells
     * TextureView that no more rendering will happen on it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        surface?.release()
        clearVideoPlayer()
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        // Replaces any earlier Surface with one for the new texture, then starts the player only
        // if the page is visible and bound, so playback begins on whichever of surface or
        // visibility arrives last.
        mTexture = mSurfaceView.surfaceTexture
        mSurface?.release()
        mSurface = Surface(mTexture)
        if (mIsVisible == true && isViewInitiated) {
            initVideoPlayer()
        }
    }

    /**
     * Shared with DownloadPictureRunnable, which updates and hides it from the UI thread.
     */
    internal var uploadingDialog: UploadDialog? = null
    private var isCanceled = false
    /**
     * Replaced by DownloadPictureRunnable for each completed download and dismissed when storage
     * permission is denied.
     */
    var popupWindow: MaterialSharePopupWindow? = null


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 点击的是分享视频链接
     */
    @AfterPermissionGranted(PERMISSION_STORAGE_CODE)
    fun downloadAndSave(videoUrl: String?) {
        // Downloads right away when both storage permissions are held; otherwise it requests them
        // with PERMISSION_STORAGE_CODE, and a denial reaches onPermissionsDenied.
        val perms = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(context!!, *perms)) {
            downloadPicture(videoUrl)
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),
                    PERMISSION_STORAGE_CODE, *perms)
        }
    }

    /**
     * 下载视频
     */
    private fun downloadPicture(videoUrl: String?) {
        // A null or blank URL stops here with a toast, before any dialog or thread is started.
        if (videoUrl == null || videoUrl.isBlank()) {
            ToastUtils.showShortToast("数据异常，请稍后再试")
            return
        }
        if (uploadingDialog == null) {
            uploadingDialog = UploadDialog.getInstance()
        }
        mActivity?.showDialogFragment(uploadingDialog)
        isCanceled = false
        // 下载任务创建请求后写入，取消时使用
        val downloadRequest = Ref.ObjectRef<DownloadRequest?>()
        // Runs the download under THREAD_ID so the cancel listener can stop it with cancelAll.
        BackgroundExecutor.execute(DownloadPictureRunnable(this, videoUrl, downloadRequest), THREAD_ID, "")
        uploadingDialog?.setCancelListener(object : UploadDialog.CancelListener {
            override fun dismissDialog() {
                isCanceled = true
                uploadingDialog?.resetProgress()
                mActivity?.hideDialogFragment(uploadingDialog)
                BackgroundExecutor.cancelAll(THREAD_ID, true)
                CommonDownloader.getInsatnce().cancelDownloadRequest(downloadRequest.element)
            }
        })
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Dismisses any open share popup; when a permission is permanently denied it opens the app
     * settings dialog instead of asking again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        if (null != popupWindow) {
            popupWindow!!.dismiss()
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }
}

/**
 * Runs the download off the main thread, blocks until the downloader reports a result, then posts
 * the dialog cleanup and the share popup to the UI thread.
 */
internal class DownloadPictureRunnable(
    private val fragment: VideoPlayFragment,
    private val videoUrl: String?,
    private val downloadRequest: Ref.ObjectRef<DownloadRequest?>,
) :
    Runnable {
    override fun run() {
        val latch = CountDownLatch(1)
        var completed = false
        // The file name is the MD5 of the URL, so the same URL always maps to the same file in the
        // public Pictures directory.
        val encoded = BinaryUtil.calculateMd5Str(videoUrl?.toByteArray())
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "zalrerio_higo_$encoded.mp4"
        )
        // Stores the request in the shared holder before it is configured and submitted, so a
        // cancel from the dialog can find it.
        downloadRequest.element = DownloadRequest()
        downloadRequest.element?.url = videoUrl
        downloadRequest.element?.savePath = file.path
        downloadRequest.element?.requestComplete = object : IDownloadRequestComplete {
            override fun onRequestComplete(downloadResult: DownloadResult) {
                // Every result releases the latch; the share popup follows only a completed
                // download.
                completed = downloadResult.downloadComplete
                latch.countDown()
                // Only a completed download triggers a media scan broadcast, so the saved file
                // shows up in the gallery.
                if (downloadResult.downloadComplete) {
                    fragment.mActivity?.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(File(downloadResult.savePath))
                        )
                    )
                }
            }
        }
        downloadRequest.element?.progressListener = object : ProgressResponseListener {
            override fun onResponseProgress(
                bytesRead: Long,
                contentLength: Long,
                done: Boolean
            ) {
                // Progress is applied on the UI thread; 2500000 of 10000000 bytes gives 25, and a
                // zero content length skips the update so there is no division by zero.
                fragment.mActivity?.runOnUiThread(Runnable {
                    if (fragment.uploadingDialog != null) {
                        if (contentLength != 0L) {
                            var percent =
                                (bytesRead * 100 / contentLength).toInt()
                            fragment.uploadingDialog?.setProgress(percent)
                            fragment.uploadingDialog?.setdownloadPercent(percent)
                        }
                    }
                })
            }
        }
        // Submits the request; the completion and progress callbacks come from the downloader.
        CommonDownloader.getInsatnce().setDownloadRequest(downloadRequest.element)
        // Wait until the download has completed before showing the share popup
        try {
            // Blocks this thread until the completion callback reports a result, so
            // run() must not execute on the main thread; the popup work below is posted back to
            // it.
            latch.await()
        } catch (e: InterruptedException) {
            // On interruption it logs the error and returns, leaving the dialog and popup
            // untouched.
            Logs.e(
                "MaterialActivity",
                "error",
                e
            )
            return
        }
        // Always hides and resets the progress dialog; a download that did not complete stops at
        // the check below.
        fragment.mActivity?.runOnUiThread(Runnable {
            fragment.mActivity?.hideDialogFragment(fragment.uploadingDialog)
            if (fragment.uploadingDialog != null) {
                fragment.uploadingDialog?.resetProgress()
            }
            if (!completed) return@Runnable

            // Dismisses any earlier popup so only one share popup exists at a time.
            if (fragment.popupWindow != null) {
                fragment.popupWindow?.dismiss()
                fragment.popupWindow = null
            }
            // The first child of the activity's content view is passed as the popup's parent
            // anchor.
            var activityDecorView =
                fragment.activity!!.findViewById<View>(android.R.id.content) as ViewGroup
            val parent = activityDecorView.getChildAt(0)
            fragment.popupWindow = MaterialSharePopupWindow(fragment.mActivity, "HIVIDEO")
            fragment.popupWindow?.setOpenGalleryClickListener(object : MaterialSharePopupWindow.OpenGalleryClickListener {
                override fun openGallery() {
                    val thirdAccountProxy = ThirdAccountProxy()
                    thirdAccountProxy.init(fragment.mActivity)
                    // When the app named by the ComponentName is missing it shows a toast;
                    // otherwise it launches that app's launcher activity in a new task. The popup
                    // is dismissed either way.
                    if (!ThirdAccountProxy.isWechatInstall(fragment.mActivity)) {
                        ToastUtils.showShortToast("微信尚未安装，请安装")
                    } else {
                        val launchIntent = Intent()
                        val comp = ComponentName(
                            "com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI"
                        )
                        launchIntent.action = Intent.ACTION_MAIN
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        launchIntent.component = comp
                        fragment.startActivity(launchIntent)
                    }
                    fragment.popupWindow?.dismiss()
                }
            })
            // Shows the popup at the bottom only while the activity is not finishing; the !! on
            // mActivity throws if it is gone.
            if (!fragment.mActivity!!.isFinishing) {
                fragment.popupWindow?.let {
                    activityDecorView =
                        fragment.mActivity?.findViewById<View>(android.R.id.content) as ViewGroup
                    it.showAtLocationWithBgAnimate(
                        activityDecorView,
                        parent,
                        Gravity.BOTTOM,
                        0, 0
                    )
                }
            }
        })
    }
}
