/*
 * Full-screen player screen that reads a video id from the intent, builds a VidVideoFragment for
 * it, and gives that fragment first say over back presses.
 */
package com.yt.video

import android.os.Bundle
import com.yt.custom.view.IconTextView
import com.yt.mall.base.activity.BaseActivity
import com.yt.util.ToastUtils
import com.yt.videoplayer.fragment.VideoFragment

class VideoPlayerActivity : BaseActivity() {
    private var mVideoFragment: VideoFragment? = null

    @JvmField // will use field directly in other class
    var mVideoId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_video_player)

        findViewById<IconTextView>(R.id.tvBack)?.setOnClickListener { onBackPressed() }

        // This is null only when there are no extras; when the extras lack the key, getInt gives
        // 0, which is passed on as "0".
        mVideoId = intent?.extras?.getInt("videoId")
        if (mVideoId == null) {
            ToastUtils.showShortToast("视频源错误")
            return
        }

        mVideoFragment = VidVideoFragment.newInstance(true, false).withVideoSourceVid(mVideoId.toString())

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.root, mVideoFragment!!)
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // A true result means the fragment consumed the press, so the activity stays open.
        if (mVideoFragment?.onPressBack() == true) {
            return
        }

        super.onBackPressed()
    }
}
