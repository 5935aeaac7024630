/*
 * Runs the video camera flow after the permission request. On grant it builds a capture intent
 * with the stored camera-facing value and launches it with no output URI, so pendingUri becomes
 * null. On denial the chooser is answered with null.
 */
package app.melmetor;

import android.app.Activity;
import android.content.Intent;

import app.permission.PermissionHelper;

public class CameraVideoCallback implements PermissionHelper.PermissionCallback {
    public final FileChooserHelper helper;
    public final int cameraFacing;
    public final Activity activity;

    public CameraVideoCallback(FileChooserHelper helper, int cameraFacing, Activity activity) {
        this.helper = helper;
        this.cameraFacing = cameraFacing;
        this.activity = activity;
    }

    @Override
    public void onDenied() {
        helper.deliverResult(null);
    }

    @Override
    public void onGranted() {
        Intent captureVideoIntent = FileChooserHelper.buildVideoCaptureIntent(helper, cameraFacing);
        FileChooserHelper.startActivityForFile(helper, activity, captureVideoIntent, null);
    }
}
