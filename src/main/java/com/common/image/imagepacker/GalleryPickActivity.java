/*
 * The activity runs one round trip through the system picker and shares its state only through the
 * GalleryPick singleton. onCreate reads the config and starts the chooser. onActivityResult reads
 * the singleton again, so the config must still be set when the result comes back. It copies each
 * returned uri to a new cache file and tells the handler success, cancel or error. It then
 * finishes with RESULT_OK, attaching the handler when the handler is Parcelable.
 */
package com.common.image.imagepacker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Invisible step between the caller and the system picture picker: asks the system for up to
 * maxSize pictures, copies them into the app cache (cropped to the configured ratio and size when
 * crop is on), reports the file paths to the handler and returns the handler as "call_back".
 */
public class GalleryPickActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryConfig config = GalleryPick.getInstance().getGalleryConfig();
        // With no config or handler, nothing could receive the outcome, so the activity closes and
        // leaves the default result, RESULT_CANCELED.
        if (config == null || config.handlerCallBack == null) {
            finish();
            return;
        }
        // The chooser starts only on first creation. After recreation, the chooser started earlier
        // still delivers its result here.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // EXTRA_ALLOW_MULTIPLE is only a request. The picker may return one uri or several,
            // and uris() caps the count.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.multiSelect);
            startActivityForResult(Intent.createChooser(pick, null), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GalleryConfig config = GalleryPick.getInstance().getGalleryConfig();
        IHandlerCallBack handler = config.handlerCallBack;
        // The user backing out, or no data at all, counts as a cancel.
        if (resultCode != RESULT_OK || data == null) {
            handler.cancel();
        } else {
            List<String> paths = new ArrayList<>();
            try {
                // Single mode keeps only the first uri. For example, maxSize 9 with 12 pictures
                // chosen copies the first 9.
                for (Uri uri : uris(data, config.multiSelect ? config.maxSize : 1)) {
                    paths.add(copy(uri, config));
                }
                handler.success(paths);
            } catch (IOException | RuntimeException e) {
                handler.error();
            }
        }
        Intent result = new Intent();
        if (handler instanceof Parcelable) {
            result.putExtra("call_back", (Parcelable) handler);
        }
        // RESULT_OK is set after cancel and error as well, so the caller learns the outcome from
        // the handler, not from the result code.
        setResult(RESULT_OK, result);
        finish();
    }

    private static List<Uri> uris(Intent data, int max) {
        List<Uri> uris = new ArrayList<>();
        // When ClipData is present, getData is not read. A single pick may fill only getData.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private String copy(Uri uri, GalleryConfig config) throws IOException {
        File dir = new File(getCacheDir(), "gallery_pick");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no cache dir");
        }
        // nanoTime keeps the files of separate picks apart. The .jpg suffix is used even when
        // uncropped bytes are copied in another format.
        File out = new File(dir, "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            // The check sits inside the try, so the output stream is still closed when the input
            // is null.
            if (in == null) {
                throw new IOException("unreadable " + uri);
            }
            if (config.crop) {
                // The whole picture is decoded at full size before it is cropped.
                Bitmap source = BitmapFactory.decodeStream(in);
                if (source == null) {
                    throw new IOException("not an image " + uri);
                }
                cropTo(source, config).compress(Bitmap.CompressFormat.JPEG, 90, os);
            } else {
                byte[] buffer = new byte[8192];
                // Without crop, the bytes are copied unchanged, 8 KB at a time.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                }
            }
        }
        return out.getAbsolutePath();
    }

    /** The centre part of source with the configured aspect ratio, scaled to the output size. */
    static Bitmap cropTo(Bitmap source, GalleryConfig config) {
        // For example, 4000x3000 at 1:1 gives cropW = min(4000, 3000) = 3000 and cropH = 3000,
        // offset 500,0. At 16:9, 3000x4000 gives cropW = min(3000, 7111) = 3000 and cropH =
        // min(4000, 1688) = 1688, offset 0,1156.
        float ratio = config.aspectX / config.aspectY;
        int w = source.getWidth(), h = source.getHeight();
        int cropW = Math.min(w, Math.round(h * ratio));
        int cropH = Math.min(h, Math.round(cropW / ratio));
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        // Scaling goes to exactly outputX x outputY, so a different ratio there stretches the
        // crop.
        if (config.outputX > 0 && config.outputY > 0) {
            return Bitmap.createScaledBitmap(cropped, config.outputX, config.outputY, true);
        }
        return cropped;
    }
}
