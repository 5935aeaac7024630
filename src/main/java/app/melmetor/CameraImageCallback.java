/*
 * Runs the still-photo camera flow once FileChooserHelper's permission request resolves. On grant
 * it creates an empty MediaStore image entry and points the capture intent's output at it. It then
 * launches the camera through startActivityForFile. On denial it answers the chooser with null
 * through deliverResult.
 */
package app.melmetor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.permission.PermissionHelper;

public class CameraImageCallback implements PermissionHelper.PermissionCallback {
    public final FileChooserHelper helper;
    public final Activity activity;
    /**
     * Receives the faceMode from chooseFiles (1 for an accept type ending in "-front", else 0) and
     * forwards it as the camera-facing extra.
     */
    public final int requestCode;

    public CameraImageCallback(FileChooserHelper helper, Activity activity, int requestCode) {
        this.helper = helper;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onDenied() {
        helper.deliverResult(null);
    }

    @Override
    public void onGranted() {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        Uri contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent captureImageIntent = FileChooserHelper.buildImageCaptureIntent(helper, contentUri, requestCode);
        FileChooserHelper.startActivityForFile(helper, activity, captureImageIntent, contentUri);
    }
}
