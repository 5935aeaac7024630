/*
 * Drives a camera QR scanner: onCreate builds the view tree and decode hints, onResume and the
 * surface callbacks open the camera and start the preview in whichever order they arrive, and
 * preview frames are handed to one background thread. Two volatile flags gate that thread, so one
 * frame is decoded at a time and scanning stops after the first hit until resetScan. Picked
 * pictures go through the same executor and reader, and both paths post result on the UI thread.
 */
package com.common.image.qrcodescan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR scanner screen: the camera preview under the page's own layout, decoding frames with ZXing
 * until one holds a QR code, then result(text, null). With "canPickPhoto" an album button lets the
 * user pick a picture instead; its decode gives result(text or null, picture). resetScan() starts
 * looking again.
 */
public abstract class BaseScanQrCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 0x51;
    private static final int REQUEST_ALBUM = 0x52;

    protected boolean mCanPickPhoto;
    /**
     * A single worker thread, so the shared reader below is never used by two decodes at once.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * scanning is cleared by the first decoded frame or an album pick and set again only by
     * resetScan; decoding is true while a camera frame is queued or being decoded. Both are
     * volatile because the worker writes them and the preview callback reads them.
     */
    private volatile boolean scanning = true;
    private volatile boolean decoding;
    private boolean permissionRequested;

    /** Called with the decoded text (null when a picked picture holds no code). */
    protected abstract void result(String result, Bitmap bitmap);

    /** The FileProvider authority of the app. */
    protected abstract String getProvider();

    /** The page drawn over the camera preview; 0 for none. */
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCanPickPhoto = getIntent().getBooleanExtra("canPickPhoto", false);
        // Hints restrict the reader to QR codes and read the payload as UTF-8; decodeWithState
        // reuses them for every later decode.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        // The preview is added first, so the inflated page or the default frame added later is
        // drawn over it.
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getLayoutResId() != 0) {
            getLayoutInflater().inflate(getLayoutResId(), root, true);
        } else {
            // Without a page, a centred 240 dp square with a red 2 dp outline marks where to aim.
            root.addView(scanFrame(), new FrameLayout.LayoutParams(dp(240), dp(240), Gravity.CENTER));
        }
        if (mCanPickPhoto) {
            TextView album = new TextView(this);
            album.setText("相册");
            album.setTextColor(Color.WHITE);
            album.setTextSize(16);
            album.setPadding(dp(16), dp(16), dp(16), dp(16));
            // Opening the picker pauses this screen, so onPause releases the camera until the pick
            // returns.
            album.setOnClickListener(v -> startActivityForResult(
                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_ALBUM));
            root.addView(album, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
        holder = preview.getHolder();
        holder.addCallback(this);
        initView();
    }

    protected void initView() {
    }

    private View scanFrame() {
        View frame = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(2), Color.parseColor("#FA3246"));
        frame.setBackground(border);
        return frame;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: at density 2.75, 240 dp gives 660 px and 2 dp gives 5.5 +
        // 0.5, so 6 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Looks for a code in the camera frames again. */
    protected void resetScan() {
        // Only reopens the gate; a frame still being decoded must finish before the next one is
        // taken.
        scanning = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera opens on each resume when allowed; otherwise permission is asked at most once
        // until onStop clears the flag, so a refusal does not prompt again on every resume.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!permissionRequested) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        // Releasing here frees the camera whenever the screen leaves the foreground; onResume
        // opens it again.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onStop() {
        permissionRequested = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Queued decodes are dropped and the worker thread is stopped with the screen.
        decoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    private void openCamera() {
        // Both onResume and the permission result can reach this, so a second call while open does
        // nothing.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() takes the first back-facing camera; it throws when the camera cannot
            // be opened and returns null when there is none, and both cases end in the null check
            // below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        // Rotates only the on-screen preview to portrait; the bytes given to onPreviewFrame are
        // not rotated.
        camera.setDisplayOrientation(90);
        Camera.Parameters params = camera.getParameters();
        // Continuous focus is set only when the camera lists it, since setParameters throws on
        // unsupported values.
        if (params.getSupportedFocusModes() != null
                && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(params);
        }
        // When the surface is already valid the preview starts now; otherwise surfaceCreated
        // starts it once the surface exists.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            startPreview();
        }
    }

    /**
     * Any failure while binding the surface releases the camera, leaving camera null until the
     * next openCamera.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before release so no frame reaches onPreviewFrame from a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // The preview cannot outlive its surface, so the camera is released along with it.
        closeCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames arriving while a decode is pending are dropped rather than queued, so at most one
        // frame waits on the worker.
        if (!scanning || decoding || cam == null) {
            return;
        }
        // Read here, while cam is still open, so the worker needs only the size and the bytes.
        Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        decoder.execute(() -> {
            // The whole frame is the search area; the source reads the first width × height bytes
            // as luminance.
            String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
            // Cleared before the result check, so the next frame can start even when this one held
            // no code.
            decoding = false;
            // scanning is checked again because an album pick may have stopped scanning while this
            // frame was decoding; a hit then closes the gate before posting.
            if (text != null && scanning) {
                scanning = false;
                runOnUiThread(() -> result(text, null));
            }
        });
    }

    private String decode(LuminanceSource source) {
        try {
            // ReaderException covers a frame with no code as well as checksum and format failures,
            // all mapped to null.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset clears the reader's state after each attempt, so the next image starts fresh.
            reader.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave scanning as it was.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Stopped before the worker runs so camera frames cannot report a result too; it stays
        // stopped until resetScan.
        scanning = false;
        decoder.execute(() -> {
            Bitmap bitmap = null;
            String text = null;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // Open or decode failures are swallowed, leaving bitmap null so the callback gets
                // result(null, null).
                bitmap = android.graphics.BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            if (bitmap != null) {
                // One ARGB int per pixel with a row stride equal to the width, the layout
                // RGBLuminanceSource reads.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
            }
            final String found = text;
            final Bitmap picture = bitmap;
            runOnUiThread(() -> result(found, picture));
        });
    }
}
