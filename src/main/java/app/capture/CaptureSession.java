package app.capture;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Holds the WebView file-chooser callback that waits for a face-verify video recording.
 */
public class CaptureSession {
    private static CaptureSession instance;
    public ValueCallback<Uri[]> filePathCallback;

    public static synchronized CaptureSession getInstance() {
        if (instance == null) {
            instance = new CaptureSession();
        }
        return instance;
    }
}
