/*
 * Once permissions are granted, opens a chooser over existing images with the camera offered as an
 * extra entry. On denial it answers the chooser with null. An empty MediaStore image entry is
 * created up front and set as pendingUri, so a capture through the camera entry writes into it.
 */
package app.melmetor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.permission.PermissionHelper;

public class GalleryPickCallback implements PermissionHelper.PermissionCallback {
    public final FileChooserHelper helper;
    public final String mimeType;
    public final Activity activity;
    public final int requestCode;

    public GalleryPickCallback(FileChooserHelper helper, String mimeType, Activity activity, int requestCode) {
        this.helper = helper;
        this.mimeType = mimeType;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onDenied() {
        helper.deliverResult(null);
    }

    @Override
    public void onGranted() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType);
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        Uri contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent captureImageIntent = FileChooserHelper.buildImageCaptureIntent(helper, contentUri, requestCode);
        Intent chooser = Intent.createChooser(pickIntent, "");
        // EXTRA_INITIAL_INTENTS puts the camera intent into the chooser list alongside the apps
        // that can handle the pick intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { captureImageIntent });
        FileChooserHelper.startActivityForFile(helper, activity, chooser, contentUri);
    }
}
