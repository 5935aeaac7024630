/*
 * Checks first and requests only the permissions still missing. When none are missing, it goes
 * straight on without a dialog. Both the grant and the refusal path end this activity, which sets
 * no layout of its own.
 */
package com.zalrerio.liveroom

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.yt.util.ToastUtils

/**
 * Route "/LivePusher": asks for the camera, microphone and storage the pusher needs, opens
 * LiveRoomPushActivity once all are granted, then finishes; a refusal only shows a toast.
 */
class LivePermissionsCheckActivity : AppCompatActivity() {

    /**
     * From API 33 the storage write permission is left out of the list, leaving only camera and
     * microphone.
     */
    private val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    } else {
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the missing subset is requested, so the result arrays cover just those permissions.
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            startPush()
        } else {
            ActivityCompat.requestPermissions(this, missing.toTypedArray(), REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return
        // An empty result array, as when the request is interrupted, counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startPush()
        } else {
            // After the toast the screen finishes as well, leaving nothing to retry here.
            ToastUtils.showInCenter("直播需要相机、麦克风和存储权限")
            finish()
        }
    }

    private fun startPush() {
        startActivity(Intent(this, LiveRoomPushActivity::class.java))
        // Finishing right after the launch keeps this screen off the back stack, so pressing back
        // from the pusher skips it.
        finish()
    }

    companion object {
        private const val REQUEST_CODE = 101
    }
}
