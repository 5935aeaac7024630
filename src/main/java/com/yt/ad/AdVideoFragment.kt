/*
 * Plays a splash video ad inside the hosting AdPageActivity and drives that activity's skip
 * button, countdown and navigation home. onActivityCreated reads the SplashAd from the arguments,
 * loads its picture and video URL into the bound views, and registers this fragment as video and
 * click listener. The player then calls back: onPrepared hides the overlays and starts playback,
 * onStateChanged records the state and shows mute and close, onInfo tracks the position in
 * seconds, and onCompletion shows replay and picture and starts the activity's countdown. Closing
 * sends a tracking event with the play time before going home, and replay prepares the player
 * again.
 */
package com.yt.ad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.common.image.imageloader.GlideApp
import com.google.gson.Gson
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.ad.modle.SplashAd
import com.yt.mall.base.fragment.BaseFragment
import com.yt.videoplayer.IHiPlayer
import com.yt.videoplayer.VideoListener
import com.melriza.platform.R
import com.melriza.platform.databinding.FragmentAdVideoBinding
import kotlin.math.roundToInt

class AdVideoFragment : BaseFragment(), VideoListener, View.OnClickListener {

    /**
     * Obtained from the surface view in onActivityCreated, so onResume, onPause and onDestroy
     * check isInitialized before using it.
     */
    private lateinit var mIHiPlayer: IHiPlayer
    private var mAdActivity: AdPageActivity? = null
    private var mAdModel: SplashAd? = null
    private lateinit var mViewBinding: FragmentAdVideoBinding
    /**
     * Latest playback position in whole seconds, written by onInfo and sent as play_time when the
     * ad is closed.
     */
    private var mCurrentProgress = 0
    override fun setLayoutResId(): Int {
        return R.layout.fragment_ad_video
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = FragmentAdVideoBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    private var isPlaying: Boolean = false
    /**
     * Raw value from onStateChanged; onResume compares it with 4 and onStateChanged compares it
     * with 3.
     */
    private var mPlayState: Int = 0 // 播放状态

    override fun onResume() {
        super.onResume()
        if (this::mIHiPlayer.isInitialized) {
            // Playback restarts on resume only if the last reported state was 4.
            if (mPlayState == 4) {
                mIHiPlayer.start()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The as? cast gives null for any other host, and every mAdActivity call below is then
        // skipped.
        mAdActivity = activity as? AdPageActivity
        mAdActivity?.showSkipBtn(false)
        // If the "ad" argument is missing or not a SplashAd, this is null and the check further
        // down sends the user home.
        mAdModel = getArguments()?.get("ad") as? SplashAd
        mIHiPlayer = mViewBinding.splashSurfaceviewAd.getPlayer()
        mIHiPlayer.setScaleMode(IHiPlayer.HiScaleMode.HI_SCALE_ASPECT_FILL)
        mViewBinding.splashSurfaceviewAd.setVideoListener(this)
        mAdModel?.videoPicSavePath?.let {
            GlideApp.with(this)
                .load(it)
                .dontTransform()
                .into(mViewBinding.splashIvAdPic)
        }

        mAdModel?.fileUrl?.let { mViewBinding.splashSurfaceviewAd.setVideoUrl(it) }

        mViewBinding.splashLlAdReplay.setOnClickListener(this)
        mViewBinding.splashIvAdClose.setOnClickListener(this)
        mViewBinding.splashIvAdMute.setOnClickListener(this)
        mViewBinding.splashIvAdPic.setOnClickListener(this)
        // The listeners above are still registered before leaving.
        if (mAdModel == null) {
            mAdActivity?.goHome()
        }
        // 埋点
        mAdModel?.apply {
            // Binds the click tracking fields from redPill.click to the ad picture, the same view
            // whose click opens the landing page.
            val dataPairs = DataPairs.getInstance()
            dataPairs.eventName(redPill.click.uttl)
            dataPairs.eventId(redPill.click.utrp)
            dataPairs.eventType("1")
            dataPairs.extendFields(redPill.click.extendFields)
            TraceCarrier.bindDataPairs(mViewBinding.splashIvAdPic, dataPairs)
        }

    }

    override fun onInfo(infoBean: InfoBean?) {
        infoBean?.let {
            when (it.code) {
                InfoCode.CurrentPosition -> {
                    // Turns extraValue into rounded whole units, e.g. 4600 / 1000.0 = 4.6, which
                    // becomes 5.
                    mCurrentProgress = (it.extraValue / 1000.0f).roundToInt()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Reached after the first load and again after replay calls prepare(), so both paths clear the
     * overlays before starting.
     */
    override fun onPrepared() {
        mViewBinding.splashLlAdReplay.visibility = View.GONE
        mViewBinding.splashIvAdPic.visibility = View.GONE
        mViewBinding.splashIvAdFirstframe.visibility = View.GONE
        mIHiPlayer.start()
    }

    override fun onLoadingBegin() {

    }

    override fun onLoadingProgress(percent: Int, bytesPerSecond: Float) {

    }

    override fun onLoadingEnd() {

    }

    override fun onSeekComplete() {

    }

    /**
     * Leaves the ad on screen with replay and picture, and hands timing back to the activity's
     * skip button and countdown.
     */
    override fun onCompletion() {
        isPlaying = false
        mViewBinding.splashLlAdReplay.visibility = View.VISIBLE
        mViewBinding.splashIvAdPic.visibility = View.VISIBLE
        mViewBinding.splashIvAdMute.visibility = View.GONE
        mViewBinding.splashIvAdClose.visibility = View.GONE
        mAdActivity?.showSkipBtn(true)
        mAdActivity?.startCountDown()

    }

    /**
     * Any player error abandons the ad.
     */
    override fun onError(errorInfo: ErrorInfo?) {
        mAdActivity?.goHome()
    }

    override fun onStateChanged(newState: Int) {
        mPlayState = newState
        // Mute and close only appear once state 3 is reported; isPlaying then stays true until
        // onCompletion.
        if (mPlayState == 3) {
            isPlaying = true
            mViewBinding.splashIvAdMute.visibility = View.VISIBLE
            mViewBinding.splashIvAdClose.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        if (v == mViewBinding.splashIvAdClose) {
            mAdModel?.redPill?.close?.apply {
                val gson = Gson()
                // Parses the close event's extendFields into a map, adds play_time, and serializes
                // it again, e.g. a progress of 5 adds "play_time":5.
                val fromJson = gson.fromJson<Map<String, Any>>(extendFields, Map::class.java)
                val dataMap = fromJson.toMutableMap()
                dataMap["play_time"] = mCurrentProgress
                TraceService.onEvent(
                    DataPairs.getInstance()
                        .eventId(this.utrp)
                        .eventName(this.uttl)
                        .eventType(redPillType)
                        .extendFields(gson.toJson(dataMap))
                )
            }
            mAdActivity?.goHome()
        } else if (v == mViewBinding.splashIvAdMute) {
            // The icon and the mute flag are switched together, so the icon follows the new mute
            // state.
            if (mIHiPlayer.isMute) {
                mViewBinding.splashIvAdMute.setImageResource(R.drawable.icon_splash_video_mute)
                mIHiPlayer.isMute = false
            } else {
                mViewBinding.splashIvAdMute.setImageResource(R.drawable.icon_splash_video_mute_on)
                mIHiPlayer.isMute = true
            }
        } else if (v == mViewBinding.splashLlAdReplay) {
            // Cancels the countdown started by onCompletion and hides skip before replaying;
            // onPrepared then hides the overlays and starts again.
            mAdActivity?.cancelTimer()
            mAdActivity?.showSkipBtn(false)
            mIHiPlayer.prepare()

        } else if (v == mViewBinding.splashIvAdPic) {
            //落地页
            mAdActivity?.inteceptor()
        }
    }

    override fun onPause() {
        super.onPause()
        if (this::mIHiPlayer.isInitialized) {
            mIHiPlayer.pause()
        }
    }

    override fun onDestroy() {
        if (this::mIHiPlayer.isInitialized) {
            // Stops and then releases the player before the base class finishes destroying the
            // fragment.
            mIHiPlayer.stop()
            mIHiPlayer.release()
        }
        super.onDestroy()
    }


    /**
     * Not cleared by onPause or onError, only by onCompletion.
     */
    fun isPlaying(): Boolean {
        return isPlaying
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
