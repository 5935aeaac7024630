/*
 * Shows a full-screen activity image as a dialog over the live room, built from arguments read in
 * onCreate: an image URL, a link URL, a landscape flag and a RedPill. onCreateView loads the
 * image, hands the RedPill and image view to the host activity, and shows one of two close buttons
 * based on orientation. Tapping the image with a non-empty link decodes the link and dispatches it
 * through SchemeHandler, then asks the host to hide this dialog and calls setShowWindowStatus.
 * Either close button only hides the dialog, and every click is reported to PluginAgent first.
 */
package com.zalrerio.liveroom.dialog

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.liveroom.LiveRoomUserSideActivity
import com.zalrerio.liveroom.R
import com.zalrerio.liveroom.model.RedPill
import com.yt.custom.view.IconTextView
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.mall.scheme.SchemeHandler

import java.net.URLDecoder

class ActivityFragment : BaseDialogFragment(), View.OnClickListener {
    companion object {
        /**
         * Argument keys, each read in onCreate, so callers must put their values under these
         * names.
         */
        const val IMAGE_URL = "IMAGE_URL"
        const val LINK_URL = "LINK_URL"
        const val IS_LAND = "IS_LAND"
        const val RED_PILL = "RED_PILL"
    }

    private var mImageUrl: String? = null
    private var mLinkUrl: String? = null
    private var isLand: Boolean = false
    private lateinit var mIvImg: ImageView
    private lateinit var mTvClose: IconTextView
    private lateinit var mTvCloseLand: IconTextView
    private var mRedpill: RedPill? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before onCreateDialog builds the dialog, so livePop takes effect.
        setStyle(STYLE_NORMAL, R.style.livePop)

        this.arguments?.apply {
            mImageUrl = getString(IMAGE_URL)
            mLinkUrl = getString(LINK_URL)
            isLand = getBoolean(IS_LAND, false)
            // A value that isn't a RedPill yields null rather than failing.
            mRedpill = getSerializable(RED_PILL) as? RedPill
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog window never takes input focus, so key input stays with the window behind it.
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // Hides the status and navigation bars and lays content out behind them; sticky immersive
        // mode lets a swipe show the bars only for a moment.
        dialog.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root's layout params come from no container.
        val dialogView = inflater.inflate(R.layout.live_dialog_activity, null, false)
        mIvImg = dialogView.findViewById(R.id.live_iv_activity_img)
        mTvClose = dialogView.findViewById(R.id.live_tv_activity_close)
        mTvCloseLand = dialogView.findViewById(R.id.live_tv_activity_close_land)

        // Trace data is bound only when the host is LiveRoomUserSideActivity; any other host skips
        // this step.
        val activity = activity as? LiveRoomUserSideActivity
        activity?.let {
            it.setPairsData(mRedpill, mIvImg)
        }

        mIvImg.setOnClickListener(this)
        mTvClose.setOnClickListener(this)
        mTvCloseLand.setOnClickListener(this)
        ImageLoader.loadStringResWithNoDefault(mIvImg, mImageUrl)
        // Portrait shows live_tv_activity_close and landscape shows live_tv_activity_close_land;
        // the other button is set to GONE.
        if (isLand == false) {
            mTvClose.visibility = View.VISIBLE
            mTvCloseLand.visibility = View.GONE
        } else {
            mTvClose.visibility = View.GONE
            mTvCloseLand.visibility = View.VISIBLE
        }
        return dialogView
    }

    override fun onClick(view: View?) {
        PluginAgent.onClick(view)
        when (view?.id) {
            R.id.live_iv_activity_img -> {
                // With a null or empty link, an image tap does nothing beyond the PluginAgent
                // report.
                if (mLinkUrl.isNullOrEmpty() == false) {
                    // The link is URL-decoded as UTF-8 before parsing, so an encoded a%3Fb becomes
                    // a?b.
                    SchemeHandler.dispatchUri(activity, Uri.parse(URLDecoder.decode(mLinkUrl, "utf-8")))
                    (activity as LiveRoomUserSideActivity).hideDialogFragment(this)
                    // After hiding, the host is told to update its window status, but only when it
                    // is a LiveRoomUserSideActivity.
                    val activity = activity as? LiveRoomUserSideActivity
                    activity?.let {
                        it.setShowWindowStatus()
                    }
                }
            }
            R.id.live_tv_activity_close -> {
                (activity as LiveRoomUserSideActivity).hideDialogFragment(this)
            }
            R.id.live_tv_activity_close_land -> {
                (activity as LiveRoomUserSideActivity).hideDialogFragment(this)
            }
        }
    }
}
