/*
 * Shows a web page in a WebView built in code, after LaiDianBaPresenter supplies the first URL
 * through onGetSuccess. The WebViewClient sends links that start with "zalrerio", or http links to
 * another host than the first URL, to SchemeUrlHandler, and it loads other links in place. On SSL
 * errors it checks the certificate signature against a fixed value. The chrome client stores
 * file-chooser callbacks that onActivityResult or onPermissionsDenied later answer and clear. The
 * SSL and network error screens share one view inflated from a ViewStub, and clearCurrentWebView
 * tears down the WebView and its "LdbJsBridge" bridge so that reloadAfterSessionInvalid can build
 * a new one.
 */
package com.zalrerio.laidianba.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.laidianba.LaiDianBaJsInterface;
import com.zalrerio.laidianba.R;
import com.zalrerio.laidianba.dialog.LDBSavePhotoDialog;
import com.zalrerio.laidianba.model.Share;
import com.zalrerio.laidianba.util.LaiDianBaWebViewUtils;
import com.yt.constant.SysConfig;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.util.ZalrerioBinaryUtil;
import com.yt.util.Logs;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the View of LaiDianBarContract: the presenter reports the page URL through onGetSuccess,
 * failures through showError and showNoNetwork, and goods lookups through onGetGoodsSuccess and
 * onGetGoodsFail.
 */
public class LaiDianBaActivity extends BaseActivity implements LaiDianBarContract.View, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "LaiDianBaActivity";
    public static final String PARAM_URL = "url";
    private FrameLayout mWebViewContainer;
    private TextView mTvWebViewTitle;
    private WebView mWebView;
    private LaiDianBaJsInterface webViewJsInterface;
    private String mParams;
    private ProgressBar mProgressBar;
    private View mViewClose;
    private View mNetworkInflateView;
    private TextView networkPrompt;
    private TextView reloadButton;
    /**
     * Set by onGetSuccess and reset to null by reloadAfterSessionInvalid. Its host decides which
     * http links stay in the WebView, and while it is empty the retry buttons ask the presenter
     * for a URL again instead of reloading.
     */
    protected String mFirstLoadUrl;
    /**
     * Becomes true when the user taps continue on the SSL error screen, and from then on
     * onReceivedSslError proceeds without the signature check for the rest of this activity's
     * life.
     */
    private boolean continueOnSslError;
    private LaiDianBaPresenter mPresenter;
    /**
     * Callback from the older openFileChooser path. It is nulled after receiving a value so that a
     * later result cannot reach it a second time.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * The three request codes only need to differ from each other, so that onActivityResult and
     * the permission callbacks can tell the gallery picker, the camera and the permission request
     * apart.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1154;
    private final static int REQUEST_CAPTURE = 1155;
    private final static int RC_CAPTURE = 1156;
    /**
     * Callback from onShowFileChooser, which takes an array of URIs. It is nulled after receiving
     * a value, just like uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * MediaStore URI created before the camera starts. The camera writes the photo there, and
     * onActivityResult hands it to the page on REQUEST_CAPTURE and then clears it.
     */
    private Uri cameraPath;

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses this activity if it is already on top instead of stacking a
     * second copy. Only the "param" extra is read back, in initView.
     */
    public static void startActivity(Context context, String url, Share share, String param) {
        Intent intent = new Intent(context, LaiDianBaActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ldb_act_webview);
        // initView must run before the presenter request: it reads mParams and creates mWebView,
        // and onGetSuccess needs the WebView to load the returned URL.
        initView();
        mPresenter = new LaiDianBaPresenter(this);
        mPresenter.getLaidian8Url(mParams);
    }


    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mParams = bundle.getString("param");
        }
        mProgressBar = findViewById(R.id.progressBar);
        mWebViewContainer = findViewById(R.id.webview_parent_container);

        mTvWebViewTitle = findViewById(R.id.title_bar_title);
        findViewById(R.id.title_bar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                onBackPressed();
            }
        });
        mViewClose = findViewById(R.id.title_bar_close);
        mViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                finish();
            }
        });
        mTvWebViewTitle.setText("到店神器");
        mProgressBar.setMax(100);
        initWebviewClient();
    }

    private void initWebviewClient() {
        // This guard makes setup happen once per WebView. reloadAfterSessionInvalid sets mWebView
        // to null through clearCurrentWebView first, so a new WebView gets built.
        if (mWebView != null) {
            return;
        }
        mWebView = LaiDianBaWebViewUtils.getWebView(this);
        // Index 0 puts the WebView first among the container's children, so it is drawn beneath
        // any views the layout already placed there.
        mWebViewContainer.addView(mWebView, 0);

        webViewJsInterface = new LaiDianBaJsInterface(LaiDianBaActivity.this, mWebView);
        // The bridge name must match the one passed to removeJavascriptInterface in
        // clearCurrentWebView.
        mWebView.addJavascriptInterface(webViewJsInterface, "LdbJsBridge");

        mWebView.setWebViewClient(new WebViewClient() {
            // Reads the DER bytes that SslCertificate.saveState stores under "x509-certificate",
            // parses them as X.509, hex-encodes the signature and compares it with the fixed
            // string. It returns false when the bytes are missing or parsing throws. The
            // comparison is case-sensitive, so byte2hex must produce the same letter case as the
            // stored string.
            private boolean chkMySSLCNCert(SslCertificate cert) {
                /*
                * 校验私有证书的正确性，防止中间人攻击
                */
                boolean issame = false;
                Bundle mybundle = SslCertificate.saveState(cert);
                byte[] certBytes = mybundle.getByteArray("x509-certificate");
                if (certBytes == null) {
                    return false;
                }
                try {
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(certBytes));
                    byte[] signature = x509Certificate.getSignature();
                    String signatureHex = ZalrerioBinaryUtil.byte2hex(signature);
                    String cerString = "66745A2ABF3F06093BF261209103D36698F705F6FF87F6548D4C5F5064DC231CF953F8E5791788D141BCA1DBA0219A4E339E2E1FF08229FF7437D1746437893EDD09E0652176B51D3F3E05DAD3C59E84273EBA8B4709FDCF0D5578EC34B0BADDFF936C9AE10D12663DBBDF56052F71BBBCA95A5EEC6E2811D9234E93F562104D61E0EC9552BAAF028D597246796330351B3A60FEDAF546F3AE011AF841AC9AB50774E51249A4F31FA16C91C31B4AC3F827DFEB486F483753929C9F7CD831EB848E17F907D1C1E1872C5B76F1F7EDF21DE9B773F4AE2B121EA8500E34031594E099682E4B7B5AAF90D48BFD846FA25C482985D8EF390A19614ACBEFEF5BC448FB";
                    issame = signatureHex.equals(cerString);
                } catch (Exception e) {
                }
                return issame;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Tags app-scheme links with their source before dispatching them. A link ending
                // in "page" becomes "page?from=laidianba", and one ending in "page?a=1" becomes
                // "page?a=1&from=laidianba".
                if (url.startsWith("zalrerio")) {
                    if (url.contains("?")) {
                        url = url + "&from=laidianba";
                    } else {
                        url = url + "?from=laidianba";
                    }
                    return performShouldOverrideUrlLoading(Uri.parse(url));
                }
                // An http or https link to host B, while the first URL was on host A, is handed to
                // the scheme dispatcher. Links on the first URL's host fall through and load in
                // place.
                if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mFirstLoadUrl).getHost())) {
                    return performShouldOverrideUrlLoading(Uri.parse(url));
                }
                // Returning true keeps WebView from loading the link itself. loadUrlWithTime loads
                // it instead and also shows the offline view when there is no connection.
                loadUrlWithTime(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The signature check runs only when logging is disabled and the user has not
                // chosen to continue. In every other case the error is ignored and loading
                // proceeds.
                if ((!SysConfig.LOGGING_ENABLED) && !continueOnSslError) {
                    //process ssl needed !!
                    if (!chkMySSLCNCert(error.getCertificate())) {
                        // Cancelling stops this load before the warning screen replaces the
                        // WebView. If the signature does match, the code below proceeds as usual.
                        handler.cancel();
                        showSslError();
                        return;
                    }
                    handler.proceed();
                } else {
                    handler.proceed();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // Turns network images on once the page finishes, whatever blocking the settings
                // had while it loaded.
                view.getSettings().setBlockNetworkImage(false);
                // The page title replaces the bar text only when it is non-empty. onReceivedTitle
                // sets the title directly whenever the page reports one.
                String webViewTitle = mWebView.getTitle();
                if (!TextUtils.isEmpty(webViewTitle)) {
                    mTvWebViewTitle.setText(webViewTitle);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logs.e("laidianba", "failure: " + failingUrl + ", desc: " + description);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The close button shows only while there is back history, so that the user can
                // leave in one tap instead of stepping back page by page.
                if (mWebView.canGoBack()) {
                    if (mViewClose.getVisibility() == View.GONE) {
                        mViewClose.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (mViewClose.getVisibility() == View.VISIBLE) {
                        mViewClose.setVisibility(View.GONE);
                    }
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Allows location for this origin without asking the user, and the false flag
                // keeps the choice from being remembered.
                callback.invoke(origin, true, false);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTvWebViewTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Carries no @Override because it is not part of the public WebChromeClient API; older
            // WebView versions call it by name. A capture value of "camera" opens the camera, and
            // any other value opens the gallery picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Logs.e(TAG, capture);
                uploadMessage = uploadMsg;
                if ("camera".equals(capture)) {
                    openCamera();
                } else {
                    openImageChooserActivity();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                boolean isCapture = false;
                // isCaptureEnabled exists only from Lollipop on. On earlier versions isCapture
                // stays false, so the picker opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logs.e(TAG, "fileParasm" + fileChooserParams.isCaptureEnabled());
                    isCapture = fileChooserParams.isCaptureEnabled();
                }
                uploadMessageAboveL = filePathCallback;
                if (isCapture) {
                    openCamera();
                } else {
                    openImageChooserActivity();
                }
                // Returning true tells WebView that filePathCallback will be answered later, in
                // onActivityResult or onPermissionsDenied.
                return true;
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                // Only image hits start the save dialog. Returning false for other hits leaves the
                // long press to the WebView's default handling.
                if (hitTestResult == null || (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    return false;
                }
                // For these two hit types the extra holds the image URL, which the dialog receives
                // and passes back as path when the user saves.
                String imageUrl = hitTestResult.getExtra();
                LDBSavePhotoDialog ldbSavePhotoDialog = new LDBSavePhotoDialog(LaiDianBaActivity.this, imageUrl);
                ldbSavePhotoDialog.setOnSavePhotoListener(new LDBSavePhotoDialog.SavePhotoListener() {
                    @Override
                    public void savePhoto(String path) {
                        PermissionCommon.saveNetImage(LaiDianBaActivity.this, path);
                    }
                });
                ldbSavePhotoDialog.show();
                return true;
            }
        });
    }



    /**
     * Once RC_CAPTURE permissions are granted, EasyPermissions calls this method again, so the
     * same check runs twice: first it asks, and after the grant it launches the camera.
     */
    @AfterPermissionGranted(RC_CAPTURE)
    private void openCamera() {
        if (EasyPermissions.hasPermissions(LaiDianBaActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            // Inserts an empty image row so the camera has a URI to write into. The URI is kept in
            // cameraPath because the camera result intent is not read for it.
            cameraPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPath);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            EasyPermissions.requestPermissions(LaiDianBaActivity.this, getString(R.string.request_camera_permission), RC_CAPTURE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The checks run in order: any URI containing "navigatorBack" goes back; a URI with no scheme
     * returns false, so WebView loads it itself; the host "finishPage" goes back; anything else is
     * dispatched and consumed. For example, a "zalrerio" URI whose host is finishPage, with
     * "?from=laidianba" appended, goes back instead of being dispatched.
     */
    private boolean performShouldOverrideUrlLoading(Uri uri) {
        if (uri.toString().contains("navigatorBack")) {
            onBackPressed();
            return true;
        }

        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }

        if ("finishPage".equals(uri.getHost())) {
            onBackPressed();
            return true;
        }
        SchemeUrlHandler.getInstance().dispatch(this, uri);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the method annotated with RC_CAPTURE.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, LaiDianBaActivity.this);
    }

    /**
     * Left empty because the annotated openCamera is called again on a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (requestCode == RC_CAPTURE) {
            // A denied camera request answers any pending callback with null, so the page's file
            // input ends with no file instead of staying open.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
        // When a permission is denied permanently, the request cannot be shown again, so a dialog
        // points the user to app settings instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Queries only the DATA column for the URI and returns that column from the first row. It
     * returns null when the resolver gives no cursor, and it closes the cursor in every case.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null){
            return null;
        }
        try {
            int phoneType = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(phoneType);
        } finally {
            cursor.close();
        }
    }


    private void openImageChooserActivity() {
        // GET_CONTENT with CATEGORY_OPENABLE asks for image content that can be opened as a
        // stream. The result comes back under FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), FILE_CHOOSER_RESULT_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE || requestCode == REQUEST_CAPTURE) {
            // When nothing is waiting for a file, the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A camera result is read from cameraPath and not from the intent. RESULT_OK delivers
            // that URI, wrapped in a one-element array for the newer callback, and any other
            // result code delivers null.
            if (requestCode == REQUEST_CAPTURE && cameraPath != null) {
                Uri captured = resultCode == RESULT_OK ? cameraPath : null;
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(captured == null ? null : new Uri[]{captured});
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(captured);
                    uploadMessage = null;
                }
                cameraPath = null;
                return;
            }
            // A gallery result for the older callback is the intent's data URI, or null when the
            // picker was cancelled or returned no intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Handles only gallery results for the array callback and answers it exactly once. A ClipData
     * with three items gives three URIs, but a non-null data string then replaces them with a
     * one-element array. Results that are not RESULT_OK, or that have no intent, deliver null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Hides the WebView and shows the shared error view with a continue button. A ViewStub can be
     * inflated only once, so the inflated view and its children are cached and reused by
     * showNetworkView.
     */
    private void showSslError() {
        mWebView.setVisibility(View.GONE);
        if (mNetworkInflateView == null) {
            ViewStub stub = findViewById(R.id.no_network_view);
            mNetworkInflateView = stub.inflate();
            networkPrompt = mNetworkInflateView.findViewById(R.id.no_network_text);
            reloadButton = mNetworkInflateView.findViewById(R.id.reload_button);
        }
        if (reloadButton != null) {
            reloadButton.setText("继续访问");
            // The button text and listener are set on every call, because showNetworkView sets its
            // own reload listener on the same button.
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    mWebView.setVisibility(View.VISIBLE);
                    mNetworkInflateView.setVisibility(View.GONE);
                    // Setting the flag before reloading makes the repeated SSL error proceed
                    // instead of bringing this screen back.
                    continueOnSslError = true;
                    if (TextUtils.isEmpty(mFirstLoadUrl)) {
                        mPresenter.getLaidian8Url(mParams);
                    } else {
                        mWebView.reload();
                    }
                }
            });
        }
        if (networkPrompt != null) {
            // The prompt text depends on whether the device is connected over Wi-Fi.
            if (NetworkUtil.isWifiConnected(LaiDianBaActivity.this)) {
                networkPrompt.setText("当前WIFI网络可能存在安全问题，建议切换网络后访问。如果您充分了解安全风险，可继续访问?");
            } else {
                networkPrompt.setText("当前网络可能存在安全问题，是否继续访问?");
            }
        }
        mNetworkInflateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String message) {
        // Passes false to show the general failure prompt; showNoNetwork passes true for the
        // not-connected prompt.
        showNetworkView(false);
    }

    @Override
    public void showNoNetwork() {
        showNetworkView(true);
    }

    @Override
    public void setPresenter(LaiDianBarContract.Presenter presenter) {

    }

    /**
     * Returns early once the WebView has been destroyed. Otherwise it swaps the WebView for the
     * shared error view with a reload button, and isNet picks which prompt text is shown.
     */
    private void showNetworkView(boolean isNet) {
        if(mWebView == null){
            return;
        }
        hideLoading();
        mWebView.setVisibility(View.GONE);
        if (mNetworkInflateView == null) {
            ViewStub stub = findViewById(R.id.no_network_view);
            mNetworkInflateView = stub.inflate();
            networkPrompt = mNetworkInflateView.findViewById(R.id.no_network_text);
            reloadButton = mNetworkInflateView.findViewById(R.id.reload_button);
        }
        if (reloadButton != null) {
            reloadButton.setText("重新加载");
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    // A connect state of 0 is treated as offline, so tapping reload does nothing
                    // and the error view stays on screen.
                    if (com.yt.custom.view.recyclerview.utils.NetworkUtil.getConnectState(LaiDianBaActivity.this) == 0) {
                        return;
                    }
                    mWebView.setVisibility(View.VISIBLE);
                    mNetworkInflateView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mFirstLoadUrl)) {
                        mPresenter.getLaidian8Url(mParams);
                    } else {
                        mWebView.reload();
                    }
                }
            });
        }
        if (networkPrompt != null) {
            if (isNet) {
                networkPrompt.setText("亲，请确认网络已经连接");
            } else {
                networkPrompt.setText("网络竟然崩溃了");
            }
        }
        mNetworkInflateView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the load first, then covers the WebView with the offline view if the connect state is
     * 0.
     */
    private void loadUrlWithTime(String url) {
        mWebView.loadUrl(url);
        if (com.yt.custom.view.recyclerview.utils.NetworkUtil.getConnectState(this) == 0) {
            showNetworkView(true);
        }
    }

    @Override
    public void onPause() {
        // The WebView pauses before the activity does, and in onResume it resumes after it.
        // onResume also checks the connection again so that returning offline shows the error
        // view.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        if (com.yt.custom.view.recyclerview.utils.NetworkUtil.getConnectState(this) == 0) {
            showNetworkView(true);
        }
    }

    @Override
    public void onDestroy() {
        clearCurrentWebView();
        Logs.e("LaiDianBaActivity","WebView onDestroy");
        super.onDestroy();
    }

    /**
     * Removes the bridge and resets its context, detaches the WebView from its parent, stops
     * loading, drops the clients and then destroys it. Setting mWebView to null lets
     * initWebviewClient build a new one and makes showNetworkView return early.
     */
    private void clearCurrentWebView() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("LdbJsBridge");
            if (webViewJsInterface != null) {
                webViewJsInterface.resetContext();
            }
            webViewJsInterface = null;

            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.setDownloadListener(null);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When the error view is showing and there is a connection, it is hidden first and the
        // WebView comes back. The step below then either goes back in history or leaves to the
        // index.
        if (mNetworkInflateView != null && mNetworkInflateView.getVisibility() == View.VISIBLE
                && com.yt.custom.view.recyclerview.utils.NetworkUtil.getConnectState(LaiDianBaActivity.this) != 0) {
            mNetworkInflateView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            SchemeUtil.backToIndex(LaiDianBaActivity.this);
            finish();
        }
    }


    /**
     * Rebuilds the WebView from scratch, then clears mFirstLoadUrl so that the host check uses the
     * new URL that the presenter returns. The title and close button are reset to their starting
     * state.
     */
    public void reloadAfterSessionInvalid() {
        clearCurrentWebView();
        initWebviewClient();
        mFirstLoadUrl = null;
        mTvWebViewTitle.setText("到店神器");
        if (mViewClose.getVisibility() == View.VISIBLE) {
            mViewClose.setVisibility(View.GONE);
        }
        mPresenter.getLaidian8Url(mParams);
    }

    @Override
    public void onGetSuccess(String url) {
        Logs.e("Laidianba", url);
        // An empty URL leaves nothing to show, so the user sees a toast and the activity closes.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showInCenter("亲，出问题了，请稍后再试");
            finish();
            return;
        }
        mFirstLoadUrl = url;
        // mWebView can be null after onDestroy has cleared it, and then the URL is stored but not
        // loaded.
        if (mWebView != null) {
            loadUrlWithTime(url);
        }
    }

    @Override
    public void onGetGoodsSuccess(String urlPath) {
        // Adds the same "from=laidianba" tag as shouldOverrideUrlLoading, using "&" when a query
        // is already present, before dispatching.
        String newUrlPath = urlPath;
        if(urlPath.contains("?")){
            newUrlPath = urlPath + "&from=laidianba";
        }else{
            newUrlPath = urlPath + "?from=laidianba";
        }
        SchemeUrlHandler.getInstance().dispatch(LaiDianBaActivity.this, Uri.parse(newUrlPath));
    }

    @Override
    public void onGetGoodsFail(String errorMessage) {
        ToastUtils.showShortToast(errorMessage);
    }

    /**
     * Asks the presenter for the goods with these ids. The answer comes back through
     * onGetGoodsSuccess or onGetGoodsFail.
     */
    public void getGoodlist(String goodsIds) {
        mPresenter.getGoodsList(goodsIds);
    }
}
