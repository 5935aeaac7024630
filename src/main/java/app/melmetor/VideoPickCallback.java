/*
 * Once permissions are granted, opens a chooser over existing videos with the video recorder
 * offered as an extra entry. On denial it answers the chooser with null. No output URI is created,
 * so pendingUri is set to null.
 */
package app.melmetor;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import app.permission.PermissionHelper;

public class VideoPickCallback implements PermissionHelper.PermissionCallback {
    public final FileChooserHelper helper;
    public final String mimeType;
    /**
     * Holds the faceMode from chooseFiles (0 or 1), which is forwarded as the recorder's
     * camera-facing value.
     */
    public final int requestCode;
    public final Activity activity;

    public VideoPickCallback(FileChooserHelper helper, String mimeType, int requestCode, Activity activity) {
        this.helper = helper;
        this.mimeType = mimeType;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void onDenied() {
        helper.deliverResult(null);
    }

    @Override
    public void onGranted() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mimeType);
        Intent captureVideoIntent = FileChooserHelper.buildVideoCaptureIntent(helper, requestCode);
        Intent chooser = Intent.createChooser(pickIntent, "");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { captureVideoIntent });
        FileChooserHelper.startActivityForFile(helper, activity, chooser, null);
    }
}
