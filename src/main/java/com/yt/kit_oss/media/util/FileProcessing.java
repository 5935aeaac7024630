/*
 * Turns media the user picked into local file paths. getPath resolves a Uri to a readable path,
 * and when no direct path can be read it copies the content into the cache folder. getVideoThumb
 * writes a video's first frame there as a JPEG. Each of them answers null on failure instead of
 * passing exceptions up to the caller.
 */
package com.yt.kit_oss.media.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileProcessing {
    private FileProcessing() {
    }

    /**
     * A readable file path for a picked Uri: the file itself for file://, the media store's path
     * when it has one, else a copy in the cache folder. Null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // The query is used only to find a direct path or a display name, so any failure in it is
        // swallowed and the copy below still runs.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The media store's DATA path is used only when that file can be read directly;
                // otherwise the content is copied.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) name = cursor.getString(display);
                // Only the last segment of the display name is kept, so a name with slashes still
                // lands directly in the cache folder. An empty name, "." or ".." is dropped in
                // favour of a timestamped one.
                if (name != null) name = new File(name).getName();
                if (name != null && (name.isEmpty() || ".".equals(name) || "..".equals(name))) name = null;
            }
        } catch (Exception ignored) {
        }
        // For example, the display name "IMG_1.jpg" gives cacheDir/IMG_1.jpg, and no name gives
        // "picked_" plus the current milliseconds. A later pick with the same name writes over the
        // earlier copy.
        File copy = new File(context.getCacheDir(), name != null ? name : "picked_" + System.currentTimeMillis());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // A null stream means the resolver has nothing to read for this Uri.
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the video's first frame as a JPEG in the cache folder and returns its path, or null. */
    public static String getVideoThumb(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Asks for the frame at time 0 µs; with the default option the retriever gives the
            // nearest sync frame.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return null;
            File thumb = new File(context.getCacheDir(), "video_thumb_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(thumb)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return thumb.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // The retriever is released on every path, including a null frame and errors. A
            // failure of release itself is ignored, so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
