/*
 * Base activity for an app upgrade screen. It parses UpdateInfo JSON from the "update_info" extra,
 * derives a per-version APK path, and either installs an already downloaded file or downloads it
 * through CommonDownloader. Subclasses supply the layout, view setup, download-start and progress
 * UI, and the market link, and trigger downloadAction or jumpMarketAction. Storage permission goes
 * through EasyPermissions, which calls prepareDownload again once it is granted. On Android O and
 * later, installing needs the unknown-sources permission, granted on a settings screen whose
 * result retries the install.
 */
package cn.zalrerio.biz.upgrade.base

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cn.zalrerio.biz.upgrade.model.UpdateInfo
import cn.zalrerio.biz.upgrade.util.Action
import cn.zalrerio.biz.upgrade.util.VersionCheckHelper
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.simple_network_lib.retrofit.config.MD5
import com.yt.transit.CommonDownloader
import com.yt.transit.DownloadRequest
import com.yt.transit.IDownloadRequestComplete
import com.yt.transit.ProgressResponseListener
import com.yt.util.BackgroundExecutor
import com.yt.util.Logs
import com.yt.utils.AppUtil
import com.yt.utils.JsonUtil
import java.io.File
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseUpgradeActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    companion object {
        const val RC_STORAGE = 1005
        const val RC_INSTALL_PKG = 1008
    }

    /**
     * Held so that onDestroy can cancel a download still in progress.
     */
    private var downloadRequest: DownloadRequest? = null
    private var updateInfo: UpdateInfo? = null
    /**
     * Starts true and is set from forceUpdate in prepare, so back is blocked only when upgradeType
     * is 6.
     */
    private var disallowBack = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: clearHistoryFile and every path or label getter read updateInfo.
        // finish() on an empty extra does not stop onCreate, so the view is still built and the
        // getters return empty strings.
        prepare(intent)
        // 不阻塞的，不会影响下载
        clearHistoryFile()

        beforeSetContentView()
        setContentView(getLayoutResId())
        initView()

        PluginAgent.onActivityCreate(this)
    }

    override fun onResume() {
        super.onResume()
        VersionCheckHelper.setShowingUpgradeFlagSuccess()
        Logs.e("VersionCheckHelper", "BaseUpgradeActivity onResume()")
        PluginAgent.onActivityResume(this)
    }

    override fun onDestroy() {
        downloadRequest?.apply {
            CommonDownloader.getInsatnce().cancelDownloadRequest(this)
        }
        VersionCheckHelper.resetShowingUpgradeFlag()
        super.onDestroy()
        Logs.e("VersionCheckHelper", "BaseUpgradeActivity onDestroy()")
        PluginAgent.onActivityDestroy(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When back is blocked, the key is passed to the superclass as KEYCODE_HOME, so it is not
        // handled as a back press.
        return if (keyCode == KeyEvent.KEYCODE_BACK && disallowBack) {
            super.onKeyDown(KeyEvent.KEYCODE_HOME, event);
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun prepare(intent: Intent) {
        Logs.e("VersionCheckHelper", "BaseUpgradeActivity prepare()")
        val info = intent.getStringExtra("update_info") ?: ""
        if (TextUtils.isEmpty(info)) {
            Logs.e("VersionCheckHelper", "版本更新页面解析更新信息为空，页面即将主动关闭！")
            finish()
            return
        }
        updateInfo = JsonUtil.jsonToBean(info, UpdateInfo::class.java)
        // jsonToBean's result feeds forceUpdate, so a failed parse leaves back blocked only if the
        // result still reports upgradeType 6.
        disallowBack = forceUpdate()
    }

    private fun clearHistoryFile() {
        BackgroundExecutor.execute(Runnable {
            Action.deleteExpiredFile(application, getFileFullPath())
        })
    }

    // 可由子类重写，提供按需逻辑
    open fun beforeSetContentView() {
        Logs.e("BaseUpgradeActivity", "beforeSetContentView()")
    }

    // 获取布局Id
    abstract fun getLayoutResId(): Int

    // 初始化布局
    abstract fun initView()

    // 准备开始下载
    abstract fun readyForDownload()

    // 下载进度变化
    abstract fun onProgressChanged(downloading: Boolean, bytesRead: Long, totalBytes: Long)

    // 获取应用市场Link
    abstract fun getmarketLink(): String

    protected fun getVersionName(): String {
        return updateInfo?.latestVersion ?: ""
    }

    protected fun getUpdateDesc(): String {
        return updateInfo?.upgradeDesc ?: ""
    }

    protected fun getFileName(): String {
        val postfix: String
        try {
            // With no download URL, the literal "md5" is hashed instead. If hashing throws, the
            // fallback name uses the literal "md5" as its suffix, e.g.
            // "zalrerio_<appName>_<version>_md5.apk".
            postfix = MD5.getMd5(updateInfo?.andDownLoadUrl ?: "md5")
        } catch (e: Exception) {
            Logs.e("VersionCheckHelper", "getFileName() error=$e")
            return "zalrerio_${updateInfo?.appName ?: ""}_${getVersionName()}_md5.apk"
        }
        return "zalrerio_${updateInfo?.appName ?: ""}_${getVersionName()}_$postfix.apk"
    }

    protected fun getFileFullPath(): String {
        // Uses the app's external Downloads directory, and otherwise a File built from the
        // relative name DIRECTORY_DOWNLOADS.
        var storagePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (storagePath == null) {
            storagePath = File(Environment.DIRECTORY_DOWNLOADS)
        }
        return "${storagePath?.absolutePath}${File.separator}${packageName}${File.separator}${getFileName()}"
    }

    protected fun getDownloadButtonText(): String {
        val downloadFile = File(getFileFullPath())
        // Returns the "download finished, install now" label when the APK is already on disk, and
        // the "update now" label otherwise.
        if (downloadFile.exists()) {
            return "下载完成现在安装"
        }
        return "立即更新"
    }

    protected fun forceUpdate(): Boolean {
        return updateInfo?.upgradeType == 6
    }

    protected fun downloadAction() {
        val downloadedFile = File(getFileFullPath())
        // An existing file is installed without downloading again. Otherwise the download starts,
        // which may first ask for storage permission.
        if (downloadedFile.exists()) {
            installApk(downloadedFile)
        } else {
            prepareDownload()
        }
    }

    protected fun jumpMarketAction() {
        val uri: Uri = Uri.parse(getmarketLink())
        val intent = Intent()
        intent.setAction(Intent.ACTION_VIEW)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * When all permissions for RC_STORAGE are granted, EasyPermissions calls this method again,
     * which is why onPermissionsGranted is empty.
     */
    @AfterPermissionGranted(RC_STORAGE)
    fun prepareDownload() {
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            downloadRequest = DownloadRequest().apply {
                // Downloads start at once whatever the network, and save to the same path that
                // downloadAction and onActivityResult check.
                startOnWifiConnect = false;
                savePath = getFileFullPath();
                url = updateInfo?.andDownLoadUrl
                progressListener = ProgressResponseListener { bytesRead, contentLength, done ->
                    if (!isFinishing && !isDestroyed) {
                        runOnUiThread {
                            // The downloading flag stays true until bytesRead equals
                            // contentLength, e.g. (500, 1000) gives true and (1000, 1000) gives
                            // false.
                            onProgressChanged(!(bytesRead == contentLength), bytesRead, contentLength)
                        }
                    }
                }
                requestComplete = IDownloadRequestComplete { downloadResult ->
                    val downLoadFile = File(downloadResult?.savePath)
                    // A result that is not complete does nothing. A complete result installs the
                    // file if it exists and closes the screen if it does not.
                    if (downloadResult?.downloadComplete == true) {
                        if (downLoadFile.exists()) {
                            AppUtil.installApk(downLoadFile, VersionCheckHelper.getAuthorities(this@BaseUpgradeActivity))
                        } else {
                            finish()
                        }
                    }
                }
            }
            // The request is handed to the downloader before readyForDownload, so the subclass's
            // start UI runs after the download is queued.
            CommonDownloader.getInsatnce().setDownloadRequest(downloadRequest)
            readyForDownload()
        } else {
            EasyPermissions.requestPermissions(
                this, "为保证应用正常更新，请授予存储权限", RC_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // 有权限被永久拒绝，跳转应用设置
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Opens the app settings dialog only when a permission is permanently denied; a plain
            // denial just leaves the screen as it is.
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the unknown-sources settings screen retries the install; any other
        // result is ignored.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            RC_INSTALL_PKG -> {
                val downLoadFile = File(getFileFullPath())
                if (downLoadFile.exists()) {
                    installApk(downLoadFile)
                }
            }
        }
    }

    private fun installApk(downLoadFile: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, installing requires permission to install unknown apps; without it a
            // dialog leads to this app's entry in the unknown-sources settings.
            if (packageManager.canRequestPackageInstalls()) {
                AppUtil.installApk(downLoadFile, VersionCheckHelper.getAuthorities(this))
            } else {
                AlertDialog.Builder(this)
                    .setTitle("安装权限")
                    .setMessage("需要打开允许来自此来源，请去设置中开启此权限")
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            PluginAgent.onClick(this, dialog, which)
                            val intent = Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:${applicationInfo.packageName}")
                            )
                            // Started for a result so that onActivityResult can retry installing
                            // the same file on return.
                            startActivityForResult(intent, RC_INSTALL_PKG)
                        }
                    }).create().show()
            }
        } else {
            AppUtil.installApk(downLoadFile, VersionCheckHelper.getAuthorities(this))
        }
    }
}
