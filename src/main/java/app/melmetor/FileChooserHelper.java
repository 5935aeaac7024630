/*
 * Turns a WebView file-chooser request into a camera or picker launch and later answers it.
 * chooseFiles reads the first accept type, stores the WebView callback and picks one of four
 * permission callbacks. On denial the chosen callback calls deliverResult(null). On grant it uses
 * the static intent builders and startActivityForFile, which records pendingUri and starts request
 * 10001. deliverResult answers and clears the stored callback, so each request is answered at most
 * once.
 */
package app.melmetor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import app.permission.PermissionHelper;

public class FileChooserHelper {
    /**
     * Pending WebView callback. It is non-null only between chooseFiles and the next
     * deliverResult, or until chooseFiles declines the type.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public static FileChooserHelper instance;

    /**
     * Output URI of the current launch: the pre-created MediaStore image entry for photo flows,
     * and null for video flows.
     */
    public Uri pendingUri;


    /**
     * 打开文件选择器
     * @param activity 上下文
     * @param filePathCallback 选择器回调
     * @param fileChooserParams 选择器参数
     * @return 是否支持
     */
    public boolean chooseFiles(Activity activity,
                               ValueCallback<Uri[]> filePathCallback,
                               WebChromeClient.FileChooserParams fileChooserParams) {

        String mimeType = null;
        String[] types = fileChooserParams.getAcceptTypes();
        if (types != null && types.length > 0) {
            mimeType = types[0];
        }

        // Any earlier request that is still pending is answered with null before the new callback
        // replaces it, so no callback is left unanswered.
        this.deliverResult(null);
        this.filePathCallback = filePathCallback;
        int faceMode = 0;
        if (mimeType != null) {
            if (mimeType.endsWith("-front")) {
                // "-front" 后缀表示使用前置摄像头
                faceMode = 1;
            }
        }

        // && binds tighter than ||, so this reads as (capture enabled and an "image/" type) or any
        // "image/camera" type. For example, "image/camera-front" without capture comes here with
        // faceMode 1, while plain "image/png" without capture falls to the gallery branch.
        if(fileChooserParams.isCaptureEnabled() && mimeType != null && mimeType.startsWith("image/") || (mimeType != null && mimeType.startsWith("image/camera"))) {
            PermissionHelper.getInstance().requestPermissions(activity, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, new CameraImageCallback(this, activity, faceMode));
        } else if (fileChooserParams.isCaptureEnabled() && mimeType != null && mimeType.startsWith("video/") || (mimeType != null && mimeType.startsWith("video/camera"))) {
            // Video uses the same grouping: a capture-enabled "video/" type or any "video/camera"
            // type opens the recorder directly, and RECORD_AUDIO is added to the request.
            PermissionHelper.getInstance().requestPermissions(activity, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, new CameraVideoCallback(this, faceMode, activity));
        } else if(mimeType != null && mimeType.startsWith("image/")) {
            PermissionHelper.getInstance().requestPermissions(activity, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, new GalleryPickCallback(this, "image/*", activity, faceMode));
        } else if(mimeType != null && mimeType.startsWith("video/")) {
            PermissionHelper.getInstance().requestPermissions(activity, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, new VideoPickCallback(this, "video/*", faceMode, activity));
        } else {
            // Null or non-image/video types are left to the caller. The callback stored above
            // is dropped.
            this.filePathCallback = null;
            return false;
        }

        return true;
    }


    public void deliverResult(Uri uri) {
        if (this.filePathCallback != null) {
            // A null uri becomes a null array, which WebView treats as cancellation. Any other uri
            // is wrapped in a single-element array.
            this.filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            this.filePathCallback = null;
        }
    }

    /**
     * Read and write grants let the camera app write into contentUri, and faceMode goes into the
     * camera-facing extra.
     */
    public static Intent buildImageCaptureIntent(FileChooserHelper helper, Uri contentUri, int faceMode) {
        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        int grantRWFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        captureImageIntent.addFlags(grantRWFlags);
        captureImageIntent.putExtra("android.intent.extras.CAMERA_FACING", faceMode);
        captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        return captureImageIntent;
    }

    public static Intent buildVideoCaptureIntent(FileChooserHelper helper, int faceMode) {
        Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        int grantRWFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // setFlags replaces any existing flags instead of adding to them, and videoQuality 1
        // requests high quality.
        captureVideoIntent.setFlags(grantRWFlags);
        captureVideoIntent.putExtra("android.intent.extras.CAMERA_FACING", faceMode);
        captureVideoIntent.putExtra("android.intent.extra.videoQuality", 1);
        return captureVideoIntent;
    }

    public static void startActivityForFile(FileChooserHelper helper, Activity activity, Intent intent, Uri uri) {
        // pendingUri is set before the launch, so it is already in place when the result for
        // request code 10001 comes back.
        helper.pendingUri = uri;
        activity.startActivityForResult(intent, 10001);
    }

}
