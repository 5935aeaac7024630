package com.zalrerio.higo

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.mall.third.ThirdAccountProxy
import com.yt.transit.CommonDownloader
import com.yt.transit.DownloadRequest
import com.yt.transit.DownloadResult
import com.yt.transit.IDownloadRequestComplete
import com.yt.transit.ProgressResponseListener
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.widgets.MaterialSharePopupWindow
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class DownloadPictureRunnable(
    private val fragment: VideoPlayFragment,
    private val videoUrl: String?,
    private val downloadRequest: Ref.ObjectRef<DownloadRequest>,
) :
    Runnable {
    override fun run() {
        val latch = CountDownLatch(1)
        // The name is the MD5 of the URL, so the same URL always maps to the same file under
        // Pictures.
        val encoded = BinaryUtil.calculateMd5Str(videoUrl?.toByteArray())
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "zalrerio_higo_$encoded.mp4"
        )
        // Stored in the shared reference so the caller can reach the same request.
        downloadRequest.element = DownloadRequest()
        downloadRequest.element?.url = videoUrl
        downloadRequest.element?.savePath = file.path
        downloadRequest.element?.requestComplete = object : IDownloadRequestComplete {
            override fun onRequestComplete(downloadResult: DownloadResult) {
                // Only a completed download releases the latch; other results leave the waiting
                // thread blocked.
                if (downloadResult.downloadComplete) {
                    latch.countDown()
                    // Asks the media scanner to index the saved file so it appears in gallery
                    // apps.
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
                fragment.mActivity?.runOnUiThread(Runnable {
                    if (fragment.uploadingDialog != null) {
                        // Guards against division by zero. The multiply happens in Long before
                        // dividing, e.g. 512 of 2048 bytes gives 25.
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
        CommonDownloader.getInsatnce().setDownloadRequest(downloadRequest.element)
        // Wait until the download has completed before showing the share popup
        try {
            // Blocks this thread until the completion callback reports a finished download, so
            // run() must not execute on the main thread; the popup work below is posted back to
            // it.
            latch.await()
        } catch (e: InterruptedException) {
            Logs.e(
                "MaterialActivity",
                "error",
                e
            )
        }
        fragment.mActivity?.runOnUiThread(Runnable {
            fragment.mActivity?.hideDialogFragment(fragment.uploadingDialog as BaseDialogFragment?)
            if (fragment.uploadingDialog != null) {
                fragment.uploadingDialog?.resetProgress()
            }

            // Drops any earlier popup so only one share window is ever attached.
            if (fragment.popupWindow != null) {
                fragment.popupWindow?.dismiss()
                fragment.popupWindow = null
            }
            var activityDecorView =
                fragment.activity!!.findViewById<View>(android.R.id.content) as ViewGroup
            val parent = activityDecorView.getChildAt(0)
            fragment.popupWindow = MaterialSharePopupWindow(fragment.mActivity, "HIVIDEO")
            fragment.popupWindow?.setOpenGalleryClickListener(object : MaterialSharePopupWindow.OpenGalleryClickListener {
                override fun openGallery() {
                    val thirdAccountProxy = ThirdAccountProxy()
                    thirdAccountProxy.init(fragment.mActivity)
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
            // Skips showing the popup on an activity that is already finishing.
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
