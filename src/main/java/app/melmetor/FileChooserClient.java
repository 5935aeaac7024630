/*
 * Intercepts the WebView's file-chooser requests and routes them. A request goes to the
 * face-verification path if its first accept type is "video/webank" or its page is on the
 * ida.webank.com host. On that path the callback is stored in CaptureSession and
 * VideoCaptureCallback answers a four-permission request. All other requests go to the shared
 * FileChooserHelper, and if the helper declines the type, the default WebChromeClient handling
 * applies.
 */
package app.melmetor;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xiaomi.mixiaojinsdk.activity.WebViewActivity;

import app.capture.CaptureSession;
import app.capture.VideoCaptureCallback;
import app.permission.PermissionHelper;

public class FileChooserClient extends WebChromeClient {

    public WebViewActivity activity;


    public FileChooserClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        CaptureSession session = CaptureSession.getInstance();
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String url = webView.getUrl();
        Log.d("faceVerify", "accept is " + acceptTypes[0] + "---url---" + url);


        if ("video/webank".equals(fileChooserParams.getAcceptTypes()[0]) || webView.getUrl().startsWith("https://ida.webank.com/")) {
            // 人脸识别业务，用来判断是否是人脸识别
            boolean isWebank = true;

            if (isWebank) {
                session.filePathCallback = filePathCallback;
                PermissionHelper.getInstance().requestPermissions(activity, new String[]{
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                }, new VideoCaptureCallback(session, activity));
                return true;
            }
        }

        FileChooserHelper helper;
        // The helper singleton is created lazily under the class lock, so concurrent first calls
        // share one instance.
        synchronized (FileChooserHelper.class) {
            if (FileChooserHelper.instance == null) {
                FileChooserHelper.instance = new FileChooserHelper();
            }
            helper = FileChooserHelper.instance;
        }
        if (helper.chooseFiles(activity, filePathCallback, fileChooserParams)) {
            return true;
        } else {
            // Reached for null accept types and for types other than image or video.
            // WebChromeClient's default returns false, which tells WebView the request was not
            // handled.
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.updateTitle();

    }

}
