/*
 * Handles the permission outcome for the face-verification video flow that FileChooserClient
 * starts. On grant it launches the system video recorder. On denial, or if the launch throws, it
 * answers the WebView's pending callback in the shared CaptureSession with null and clears it.
 */
package app.capture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import app.permission.PermissionHelper;

public class VideoCaptureCallback implements PermissionHelper.PermissionCallback {
    public final CaptureSession session;
    public final Activity activity;

    @Override
    public void onDenied() {
        // The callback is read from the shared session and cleared afterwards, so it cannot be
        // answered a second time.
        ValueCallback<Uri[]> filePathCallback = session.filePathCallback;
        if (filePathCallback != null) {
        filePathCallback.onReceiveValue(null);
    }
        session.filePathCallback = null;
    }

    @Override
    public void onGranted() {
        try {
            // 使用前置摄像头录制视频
            Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // This key is MediaStore.EXTRA_VIDEO_QUALITY, and 1 requests high quality.
            captureVideoIntent.putExtra("android.intent.extra.videoQuality", 1);
            captureVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureVideoIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            // The recording comes back through the activity's onActivityResult under request code
            // 17. If the launch fails, the error is logged and session.filePathCallback is answered
            // with null.
            activity.startActivityForResult(captureVideoIntent, 17);
        } catch (Exception e) {
            e.printStackTrace();
            onDenied();
        }
    }

    public VideoCaptureCallback(CaptureSession session, Activity activity) {
        this.session = session;
        this.activity = activity;
    }
}
