/*
 * Video player fragment that plays by vid. The caller builds it with newInstance and attaches a
 * video id with withVideoSourceVid. The overridden setVideoSource later reads that id from the
 * arguments Bundle, requests playback credentials for it, and hands them to the player as a VidSts
 * before calling preparePlay.
 */
package com.yt.video

import android.os.Bundle
import com.aliyun.player.source.VidSts
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.videoplayer.fragment.VidSource
import com.yt.videoplayer.fragment.VideoFragment

/**
 * 视频播放器
 */
class VidVideoFragment : VideoFragment() {

    companion object {
        private const val EXTRA_VIDEO_SOURCE_VID = "EXTRA_VIDEO_SOURCE_VID"

        /**
         * 构造播放对象
         * @param isFullScreen 是否全屏
         * @param allowPlayOn4G 4G网络是否可以直接播放，默认可以
         */
        fun newInstance(isFullScreen: Boolean = false, allowPlayOn4G: Boolean = true): VidVideoFragment {
            val fragment = VidVideoFragment()
            val bundle = Bundle()
            bundle.putBoolean("EXTRA_4G_ENABLE", allowPlayOn4G)
            bundle.putBoolean("EXTRA_FULL_SCREEN", isFullScreen)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * 设置视频源vid
     * @param videoId 业务视频id
     */
    fun withVideoSourceVid(videoId: String?): VidVideoFragment {
        // A null or blank id leaves the arguments untouched, so setVideoSource will later show the
        // source error.
        videoId ?: return this@VidVideoFragment
        if (videoId.isBlank()) return this@VidVideoFragment
        // Creates the Bundle when newInstance was not used, so the id can still be stored.
        this.arguments = this.arguments ?: Bundle()
        this.arguments?.putString(EXTRA_VIDEO_SOURCE_VID, videoId)
        return this@VidVideoFragment
    }

    override fun setVideoSource() {
        val videoId = this.arguments?.getString(EXTRA_VIDEO_SOURCE_VID)
        if (videoId.isNullOrBlank()) {
            showError("视频源错误")
            return
        }

        showLoading()
        // The request is tied to this fragment. The response's vid and STS credentials are copied
        // field by field, and a missing data object leaves all of them null.
        HopReq.createCancellableReq(this@VidVideoFragment)
            .api("1.0.0/mall.video.getVideoById.app")
            .addParam("videoId", videoId)
            .start(object :ReqCallback<VidSource>(){
                override fun onSuccess(httpRes: HttpRes<VidSource>?) {
                    val vidSts = VidSts()
                    vidSts.vid = httpRes?.data?.vid
                    vidSts.accessKeyId = httpRes?.data?.accessKeyId
                    vidSts.accessKeySecret = httpRes?.data?.accessKeySecret
                    vidSts.securityToken = httpRes?.data?.securityToken
                    videoView?.setDataSource(vidSts)

                    preparePlay(true)
                }

                // Any failure code shows the same error text as a missing id.
                override fun onFailed(code: Int, msg: String?) {
                    showError("视频源错误")
                }
            })
    }
}
