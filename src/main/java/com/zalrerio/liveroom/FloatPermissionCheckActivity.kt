/*
 * Asks for the draw-over-other-apps permission, starts VideoLiveService with a live URL once it is
 * granted, and then closes itself. The URL arrives in the "liveurl" extra set by launchActivity
 * and is stored in mLiveUrl during onCreate. If the permission is already held, the service starts
 * at once. Otherwise a dialog offers to open the system settings screen, and onActivityResult
 * checks the permission again when that screen returns. Each outcome ends in finish(), so the
 * activity only lives for the length of the check.
 */
package com.zalrerio.liveroom

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.util.Logs

class FloatPermissionCheckActivity : AppCompatActivity() {


    /**
     * Set once in onCreate from the intent; null or empty means the service is never started.
     */
    private var mLiveUrl: String? = null


    companion object {

        const val REQUEST_CODE = 100

        /**
         * With a null context no activity starts; the URL goes under the same "liveurl" key that
         * onCreate reads.
         */
        fun launchActivity(context: Context?, url: String?) {
            val intent = Intent(context, FloatPermissionCheckActivity::class.java)
            intent.putExtra("liveurl", url)
            context?.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLiveUrl = intent.getStringExtra("liveurl")

        checkFloatPermission()
        PluginAgent.onActivityCreate(this)
    }

    private fun checkFloatPermission() {
        if (!commonROMPermissionCheck(this)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
                .setMessage("小窗口播放视频需要悬浮窗权限，现在去打开")
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        PluginAgent.onClick(this, dialog, which)
                        openFloatWindowPermission()
                    }
                }).setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        PluginAgent.onClick(this, dialog, which)
                        finish()
                    }
                }).setOnCancelListener { finish() }
            val dialog = builder.create()
            dialog.show()
        } else {
            // A missing or empty URL still closes the activity, just without starting the service.
            if (!mLiveUrl.isNullOrEmpty()) {
                startLiveService()
            }
            finish()
        }
    }

    private fun startLiveService() {
        val intent = Intent(this, VideoLiveService::class.java)
        intent.putExtra("liveurl", mLiveUrl)
        startService(intent)
    }

    private fun openFloatWindowPermission() {
        try {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:$packageName")
            // The request code lets onActivityResult tell this return apart from other results.
            startActivityForResult(intent, REQUEST_CODE)
        } catch (e: Exception) {
            Logs.e(e.message)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // The result code is ignored and the permission is read directly; below API 23 nothing
            // is started here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    if (!mLiveUrl.isNullOrEmpty()) {
                        startLiveService()
                    }
                }
            }
        }
        finish()
    }
}
