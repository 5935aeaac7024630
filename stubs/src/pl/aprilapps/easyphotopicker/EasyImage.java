// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, not served by Maven Central): takes a photo with the system camera or picks one with the system gallery and hands it back as a file in the cache folder.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class EasyImage {
    private static final int REQ_TAKE_PICTURE = 0x3601;
    private static final int REQ_PICK_GALLERY = 0x3602;
    private static int lastType;

    public enum ImageSource {
        GALLERY, CAMERA_IMAGE
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    public static void openCamera(Fragment fragment, int type) {
        lastType = type;
        // No output file is given, so the camera app hands back only a small thumbnail bitmap in
        // the data extra, whereas EasyImage has the camera write the full-size photo to a file.
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_TAKE_PICTURE);
    }

    public static void openGallery(Fragment fragment, int type) {
        lastType = type;
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQ_PICK_GALLERY);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
            Callbacks callbacks) {
        if (requestCode != REQ_TAKE_PICTURE && requestCode != REQ_PICK_GALLERY) return;
        ImageSource source = requestCode == REQ_TAKE_PICTURE ? ImageSource.CAMERA_IMAGE : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, lastType);
            return;
        }
        try {
            File dir = new File(activity.getCacheDir(), "EasyImage");
            dir.mkdirs();
            File out = new File(dir, "ei_" + System.currentTimeMillis() + ".jpg");
            if (source == ImageSource.CAMERA_IMAGE) {
                Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                if (photo == null) throw new IOException("the camera returned no photo");
                try (OutputStream os = new FileOutputStream(out)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } else {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) throw new IOException("the gallery returned no image");
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream os = new FileOutputStream(out)) {
                    if (in == null) throw new IOException("cannot open " + uri);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
            callbacks.onImagesPicked(Collections.singletonList(out), source, lastType);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source, lastType);
        }
    }
}
