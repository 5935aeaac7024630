/*
 * A headless fragment that downloads a task's media URLs into a public storage folder once
 * write-storage permission is held, then offers to open WeChat for sharing. The companion entry
 * point adds the fragment or reuses it. The flow then runs from handleDownload (the permission
 * check) to checkWifiState (clipboard and network checks) to realDownload. realDownload shows a
 * progress dialog and queues one request per URL on a background thread. It waits on a latch for
 * every result and then shows either the share popup or an error toast. mCancel and the per-call
 * request list are shared between the dialog's cancel listener on the UI thread and that
 * background thread.
 */
package cn.zalrerio.contents.share

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.ktx.hideDialogFragment
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.third.ThirdAccountProxy
import com.yt.transit.CommonDownloader
import com.yt.transit.DownloadRequest
import com.yt.transit.DownloadResult
import com.yt.transit.IDownloadRequestComplete
import com.yt.transit.ProgressResponseListener
import com.yt.util.BackgroundExecutor
import com.yt.util.ClipboardUtils
import com.yt.util.Logs
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils
import com.yt.utils.FileUtils
import com.yt.widgets.MaterialSharePopupWindow
import com.yt.widgets.dialog.UploadDialog
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class SharePermissionFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    companion object {
        const val RC_PERMS_CODE = 0x3f2
        const val FRAGMENT_TAG = "SharePermissionFragment"
        /**
         * Tag under which the download runnable is queued, so the cancel listener can cancel it
         * with cancelAll.
         */
        const val THREAD_ID = "content_video_thread"
        const val BUNDLE_KEY_DOWNLOAD_TASK = "downloadTask"

        /**
         * If a fragment with the tag is already attached, it is reused and handleDownload is
         * called directly, because onActivityCreated will not run again for it. Otherwise the task
         * travels in the arguments bundle and is read back in onActivityCreated. A null task ends
         * in the "empty address" toast in checkWifiState.
         */
        fun downloadMaterial(activity: AppCompatActivity, downloadTask: DownloadTask?){
            val fragmentManager = activity.supportFragmentManager
            val contentFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
            val sharePermissionFragment = contentFragment as? SharePermissionFragment
            if (sharePermissionFragment == null) {
                val bundle = Bundle()
                bundle.putSerializable(BUNDLE_KEY_DOWNLOAD_TASK, downloadTask)
                val storagePermissionFragment = SharePermissionFragment()
                storagePermissionFragment.arguments = bundle
                fragmentManager.beginTransaction().add(storagePermissionFragment, SharePermissionFragment.FRAGMENT_TAG).commitAllowingStateLoss()
            } else {
                sharePermissionFragment.mDownloadTask = downloadTask
                sharePermissionFragment.handleDownload()
            }
        }
    }

    /**
     * Set either from the arguments or directly by downloadMaterial on reuse; the latest call
     * replaces any earlier task.
     */
    private var mDownloadTask: DownloadTask? = null
    /**
     * Created lazily in realDownload and kept across downloads, so each new call re-registers its
     * cancel listener on the same instance.
     */
    var mProgressDialog: UploadDialog? = null
    /**
     * Written by the cancel listener and reset at the start of each realDownload; the background
     * loop and the failure branch read it.
     */
    var mCancel = false
    /**
     * Kept so that a later success or a permission denial can dismiss the previously shown popup.
     */
    var bottomSharePopupWindow: MaterialSharePopupWindow? = null

    /**
     * The activity is available here, which handleDownload needs for its permission check.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = arguments
        mDownloadTask =  if (arguments != null) {
            arguments.getSerializable(BUNDLE_KEY_DOWNLOAD_TASK) as? DownloadTask
        } else {
            null
        }
        handleDownload()
        PluginAgent.onFragmentActivityCreated(this)
    }

    /**
     * Forwarding the result lets EasyPermissions dispatch to the callbacks below and to the
     * annotated handleDownload.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Once a permission is permanently denied the system no longer prompts, so the user is sent to
     * the app settings dialog instead.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        bottomSharePopupWindow?.dismiss()
        if (EasyPermissions.somePermissionPermanentlyDenied(this@SharePermissionFragment, perms)){
            AppSettingsDialog.Builder(this@SharePermissionFragment).build().show();
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    @AfterPermissionGranted(RC_PERMS_CODE)
    fun handleDownload(){
        val permission = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE//写入数据到存储中
        )
        // When the fragment is detached, activity is null and nothing happens.
        activity?.let {
            val hasPermission = EasyPermissions.hasPermissions(it, *permission)
            if (hasPermission) {
                checkWifiState()
            } else {
                EasyPermissions.requestPermissions(this,"为了保证正常下载视频，需要授予存储卡权限",RC_PERMS_CODE,*permission)
            }
        }

    }

    /**
     * Precondition: the storage permission is already held. It reports a missing task or missing
     * network with a toast. On a metered connection it asks for confirmation before downloading.
     */
    private fun checkWifiState() {
        val downloadReq = mDownloadTask
        if (downloadReq == null) {
            ToastUtils.showShortToast("下载地址为空")
            return
        }

        activity?.let {
            val shareContent = downloadReq.shareContent
            if (!TextUtils.isEmpty(shareContent)) {
                // The share text is copied before the network check, so it stays on the clipboard
                // even when offline or when the user declines the mobile-data prompt.
                ClipboardUtils.copyToClipboard(it, "", shareContent)
            }
            if (!NetworkUtil.isNetworkConnected(it)) {
                ToastUtils.showShortToast("暂无网络连接")
            } else if (!NetworkUtil.isWifiConnected(it)) {
                YTCommonDialog.DialogBuilder(it).apply {
                    setItemTitle("温馨提示")
                    setItemText("当前为非wifi网络，继续下载会消耗手机流量")
                    // Only the right button starts the download; any other dismissal leaves
                    // nothing queued.
                    setItemBtn(object : YTDialogItemMallBtnCouple() {
                        override fun clickRightBtn(editMsg: String) {
                            super.clickRightBtn(editMsg)
                            realDownload(downloadReq)
                        }
                    })
                }.builder()
            } else {
                realDownload(downloadReq)
            }
        }
    }

    /**
     * Runs only inside a live BaseActivity and returns silently otherwise. Everything after the
     * guards touches baseAct.
     */
    private fun realDownload(downloadReq: DownloadTask) {
        val baseAct = activity as? BaseActivity
        if (baseAct != null) {
            if (baseAct.isFinishing) {
                return
            }
        }
        if (baseAct == null || baseAct.isDestroyed) {
            return
        }
        if (downloadReq.mediaUrls == null || downloadReq.mediaUrls.isEmpty()) {
            ToastUtils.showShortToast("下载地址为空")
            return
        }
        // Filled on the background thread and read by the cancel listener under its lock, so a
        // cancel stops the requests already queued and any queued after it.
        val downloadRequests = arrayListOf<DownloadRequest>()

        if (mProgressDialog == null) {
            mProgressDialog = UploadDialog.getInstance()
        }
        // The listener captures this call's downloadRequests, so a cancel acts on the most recent
        // batch only.
        mProgressDialog?.setCancelListener(object : UploadDialog.CancelListener {
            override fun dismissDialog() {
                mCancel = true
                mProgressDialog?.resetProgress()
                baseAct.hideDialogFragment(mProgressDialog)
                BackgroundExecutor.cancelAll(THREAD_ID, true)
                synchronized(downloadRequests) {
                    downloadRequests.forEach {
                        CommonDownloader.getInsatnce().cancelDownloadRequest(it)
                    }
                }
            }
        })
        // Cleared before the dialog is shown so that a cancel from an earlier batch does not abort
        // this one.
        mCancel = false
        baseAct.showDialogFragment(mProgressDialog)

        // A count of 1 selects byte-based progress; larger counts select per-file progress.
        val taskSize = downloadReq.mediaUrls.size
        BackgroundExecutor.execute(object : Runnable {
            override fun run() {
                val completeCount = AtomicInteger(0)
                // Every request counts the latch down once, whether it succeeds or fails, so the
                // await below returns after every result is in.
                val counterDownLatch = CountDownLatch(taskSize)
                for (i in 0 until downloadReq.mediaUrls.size) {
                    // Files go to a "zalrerio" folder beside the public Pictures directory, created
                    // on first use.
                    val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    var parent = pictures.parentFile
                    val zalrerioFileDir = File(parent, "zalrerio")
                    if (!zalrerioFileDir.exists()) {
                        zalrerioFileDir.mkdirs()
                    }
                    // Only an exact "VIDEO" media type gives .mp4; every other type is saved as
                    // .jpg.
                    val formatter = if (downloadReq.mediaType == "VIDEO") ".mp4" else ".jpg"
                    // The index keeps names unique within one batch even when the clock value
                    // repeats. For example, the second URL of a video batch at time T becomes
                    // zalrerio_contents_T_1.mp4.
                    var savePathFile: File = File(zalrerioFileDir, "zalrerio_contents_${System.currentTimeMillis()}_${i}$formatter")
                    val request = DownloadRequest()
                    request.url = downloadReq.mediaUrls[i]
                    request.savePath = savePathFile.path
                    request.requestComplete = object : IDownloadRequestComplete {
                        override fun onRequestComplete (result: DownloadResult) {
                            if (result.downloadComplete) {
                                completeCount.incrementAndGet()
                                val resultFile = File(result.savePath)
                                //保存图片后发送广播通知更新数据库
                                baseAct.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(resultFile)))
                                counterDownLatch.countDown()
                                // Per-file progress: with 2 of 5 files done, the bar shows 2 * 100
                                // / 5 = 40.
                                if (taskSize > 1) {
                                    baseAct.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            mProgressDialog?.setProgress(completeCount.get() * 100 / taskSize)
                                            mProgressDialog?.setProgressPercent(completeCount.get(), taskSize)
                                        }
                                    })
                                }
                            } else {
                                // a failed download still releases the latch so the failure branch can run
                                counterDownLatch.countDown()
                            }
                        }
                    }
                    if (taskSize == 1) {
                        // Byte progress, used only for a single file. For 512 KB read of 2048 KB
                        // the bar shows 25. The multiplication stays in Long before toInt. A zero
                        // content length is skipped so there is no division by zero.
                        request.progressListener = object : ProgressResponseListener{
                            override fun onResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                                baseAct.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        if (contentLength != 0L){
                                            mProgressDialog?.setProgress(((bytesRead * 100) / contentLength).toInt())
                                            mProgressDialog?.setProgressPercent(FileUtils.formatByteSizeAsString(bytesRead, 3), FileUtils.formatByteSizeAsString(contentLength, 3))
                                        }
                                    }
                                })
                            }
                        }
                    }
                    // Adding, registering and checking mCancel under the same lock as the listener
                    // means every request is either seen by the listener's loop or cancelled right
                    // here.
                    synchronized(downloadRequests) {
                        downloadRequests.add(request)
                        CommonDownloader.getInsatnce().setDownloadRequest(request)
                        if (mCancel) {
                            CommonDownloader.getInsatnce().cancelDownloadRequest(request)
                        }
                    }
                }
                try {
                    // Blocks this background thread until every request has reported a result.
                    counterDownLatch.await()
                } catch (e: InterruptedException) {
                    Logs.e(SharePermissionFragment.FRAGMENT_TAG, "download error=$e")
                }
                // The share popup appears only when every download completed; any failure or
                // cancellation leads to the else branch.
                if (completeCount.get() == taskSize) {
                    baseAct.runOnUiThread(object : Runnable {
                        override fun run() {
                            this@SharePermissionFragment.hideDialogFragment(mProgressDialog)
                            mProgressDialog?.resetProgress()
                            bottomSharePopupWindow?.dismiss()
                            val rootView: ViewGroup = baseAct.findViewById(android.R.id.content)
                            // The popup text depends on media type, in the same way as the file
                            // extension chosen above.
                            bottomSharePopupWindow = MaterialSharePopupWindow(baseAct, "", null).apply {
                                initTextDescription(if (downloadReq.mediaType == "VIDEO") "视频已保存至手机相册" else "素材文案已复制，图片已保存至手机相册", "打开微信前往朋友圈选择图片进行分享", "打开微信")
                                changeButtonDrawable(true)
                            }
                            // The popup's gallery button is used here to launch WeChat.
                            bottomSharePopupWindow?.setOpenGalleryClickListener {
                                share2Wechat()
                            }
                            // The activity may have finished during the download, so the popup is
                            // shown only while it is still alive.
                            if (!baseAct.isFinishing && !baseAct.isDestroyed) {
                                bottomSharePopupWindow?.showAtLocationWithBgAnimate(rootView, rootView.getChildAt(0),
                                        Gravity.BOTTOM, 0, 0)
                            }
                        }
                    })
                } else {
                    baseAct.runOnUiThread(object : Runnable {
                        override fun run() {
                            // After a user cancel the listener has already hidden the dialog, so
                            // no failure toast is shown.
                            if (mCancel) {
                                return
                            }
                            mProgressDialog?.resetProgress()
                            this@SharePermissionFragment.hideDialogFragment(mProgressDialog)
                            ToastUtils.showShortToast("下载异常终止")
                        }
                    })
                }
            }

        }, THREAD_ID , "")
    }

    /**
     * Launches the launcher activity of the com.tencent.mm package in a new task, or shows a toast
     * when it is not installed.
     */
    fun share2Wechat(){
        val wechatAccountProxy = ThirdAccountProxy()
        wechatAccountProxy.init(activity)
        if (!ThirdAccountProxy.isWechatInstall(activity)) {
            ToastUtils.showShortToast("微信未安装")
        } else {
            val intent = Intent()
            val componentName = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = componentName
            startActivity(intent)
        }
    }
}
