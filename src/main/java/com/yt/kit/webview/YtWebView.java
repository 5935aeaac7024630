/*
 * An X5 WebView that wires the page to a YtJsCallbackHandler: init() sets scripting and storage
 * options, installs inner web and chrome clients and observes the handler's activity lifecycle so
 * the view pauses, resumes and is destroyed with it. The inner clients forward most events to an
 * optional YtWebViewLoadListener, report load, HTTP and console errors through H5ErrorReporter,
 * and start a gallery or camera activity for file inputs when the listener does not claim them.
 * The destroyed flag, set once by destroy(), stops later script calls and lifecycle events. File
 * input results return only through onActivityResult, which the hosting activity has to call with
 * its own results.
 */
package com.yt.kit.webview;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * X5 web view of the kit: JS interfaces created by class and bound to the page's callback handler,
 * page events forwarded to one {@link YtWebViewLoadListener}, load errors reported as APM events,
 * file inputs answered from the gallery or the camera. Without the X5 core (as under Robolectric)
 * X5 falls back to the system web view and all of this still runs.
 */
public class YtWebView extends WebView {

    /** Page events; the listener decides URL overriding, resource interception and file choosing. */
    public interface YtWebViewLoadListener {
        /**
         * When a listener is set it alone decides whether the page proceeds past the SSL error;
         * without a listener the error is cancelled.
         */
        void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError);

        /**
         * Called for full-screen content such as video; without a listener nothing is shown.
         */
        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView();

        /**
         * Returning true means the listener has taken the callback; false lets the view start its
         * own picker or camera.
         */
        boolean openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);

        /**
         * Returning true here also keeps the view from starting its own picker; the listener must
         * then answer the callback itself.
         */
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);

        /**
         * True stops the web view from loading the URL; without a listener every URL loads
         * normally.
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);

        /**
         * Returning null lets the web view fetch the resource itself.
         */
        WebResourceResponse shouldInterceptRequest(WebView view, String url);

        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onProgressChanged(WebView webView, int progress);

        void onReceivedTitle(WebView webView, String title);

        void onPageFinished(WebView view, String url);
    }

    /**
     * Request code used for the picker and camera activities and the only code onActivityResult
     * responds to.
     */
    private static final int REQUEST_CHOOSE_FILE = 10086;

    /** JS interface name to the interface object the page sees under it. */
    public final Map<String, YtJsInterface> mJavascriptInterfaces = new HashMap<>();

    /**
     * The page's handler, given to every JS interface added by class and used for the activity
     * that starts pickers.
     */
    private YtJsCallbackHandler mYtJsCallbackHandler;
    private YtWebViewLoadListener mLoadListener;
    /**
     * Pending answer for the newer file input API; set only while a picker or camera started by
     * this view is open.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Pending answer for the older single-file API; set and cleared like mFilePathCallback.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * MediaStore row inserted as the camera's output for image capture; deleted in
     * onActivityResult when it is not the returned file.
     */
    private Uri mCaptureUri;
    /**
     * Set and cleared by the inner web view client on page start and finish.
     */
    private boolean pageStartIng;
    /**
     * When false the lifecycle observer stays registered but ignores every event, including
     * ON_DESTROY, so the owner must destroy the view itself.
     */
    private boolean lifeCycleEnable = true;
    /**
     * Set once by destroy(); makes destroy() idempotent and stops scripts posted from other
     * threads from running afterwards.
     */
    private boolean destroyed;
    /**
     * Kept so a second init() or destroy() can unregister the observer from the lifecycle it was
     * added to.
     */
    private Lifecycle observedLifecycle;

    /**
     * ON_DESTROY first clears the JS interfaces so their objects drop the handler, then destroys
     * the view; events other than resume, pause and destroy are ignored.
     */
    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (!lifeCycleEnable || destroyed) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            clearJavascriptInterface();
            destroy();
        }
    };

    public YtWebView(Context context) {
        super(context);
    }

    /**
     * A web view for the handler's page, on a MutableContextWrapper so that it can be moved to
     * another activity; null when it cannot be built.
     */
    public static YtWebView createWebView(YtJsCallbackHandler ytJsCallbackHandler, boolean debugEnabled) {
        // Without a handler or its activity there is no context to build on, so null is returned.
        if (ytJsCallbackHandler == null || ytJsCallbackHandler.getActivity() == null) {
            return null;
        }
        YtWebView webView;
        try {
            // Any exception from the WebView constructor gives null rather than reaching the
            // caller.
            webView = new YtWebView(new MutableContextWrapper(ytJsCallbackHandler.getActivity()));
        } catch (Exception e) {
            return null;
        }
        // init runs before the layout and debug settings so the clients and lifecycle observer
        // exist from the start.
        webView.init(ytJsCallbackHandler);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Both the static KitWebViewUtil flag and WebView.setWebContentsDebuggingEnabled are
        // process-wide, so the last view created decides debugging for all of them.
        webView.setDebuggingEnabled(debugEnabled);
        return webView;
    }

    /** Binds the view to the page: settings, clients, and the page's lifecycle. */
    public void init(YtJsCallbackHandler ytJsCallbackHandler) {
        mYtJsCallbackHandler = ytJsCallbackHandler;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Pages cannot read file URLs through this view.
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some insecure subresources, such as
            // images, that the strict mode would block.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The inner clients read mLoadListener on each callback, so a listener set after init is
        // still used.
        super.setWebViewClient(new InnerWebViewClient());
        super.setWebChromeClient(new InnerWebChromeClient());

        Activity activity = ytJsCallbackHandler == null ? null : ytJsCallbackHandler.getActivity();
        // Calling init again removes the observer from the previous activity first, so it is never
        // registered twice or left on an old lifecycle.
        if (observedLifecycle != null) {
            observedLifecycle.removeObserver(lifecycleObserver);
            observedLifecycle = null;
        }
        // An activity that is not a LifecycleOwner gets no observer; pausing, resuming and
        // destroying the view is then up to the caller.
        if (activity instanceof LifecycleOwner) {
            observedLifecycle = ((LifecycleOwner) activity).getLifecycle();
            observedLifecycle.addObserver(lifecycleObserver);
        }
    }

    public void setYtWebViewLoadListener(YtWebViewLoadListener listener) {
        this.mLoadListener = listener;
        // Fresh client instances are installed; a null listener makes each inner callback fall
        // back to the web view's default behaviour.
        super.setWebViewClient(new InnerWebViewClient());
        super.setWebChromeClient(new InnerWebChromeClient());
    }

    public void setDebuggingEnabled(boolean debugEnabled) {
        KitWebViewUtil.debugEnable = debugEnabled;
        WebView.setWebContentsDebuggingEnabled(debugEnabled);
    }

    /** False keeps the view alive past its page, e.g. while it waits in a cache for the next one. */
    public void setLifeCycleEnable(boolean enable) {
        this.lifeCycleEnable = enable;
    }

    /** True between the start and the end of a page load. */
    public boolean isPageStartIng() {
        return pageStartIng;
    }

    /**
     * Creates the interface with its no-arg constructor, hands it the page's handler and exposes it
     * to scripts under the name, replacing an interface of that name.
     */
    public void addJavascriptInterface(Class<?> interfaceClass, String name) {
        if (interfaceClass == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            // newInstance needs an accessible no-argument constructor; any failure, including an
            // exception thrown by that constructor, is reported with code -1 and the interface is
            // not added.
            Object obj = interfaceClass.newInstance();
            // Objects that are not YtJsInterface are still exposed to scripts but are not tracked,
            // so clearJavascriptInterface does not remove them.
            if (obj instanceof YtJsInterface) {
                ((YtJsInterface) obj).setYtJsCallbackHandler(mYtJsCallbackHandler);
                // Putting under an existing name replaces the tracked entry, matching the web view
                // replacing the interface of that name.
                mJavascriptInterfaces.put(name, (YtJsInterface) obj);
            }
            super.addJavascriptInterface(obj, name);
        } catch (Exception e) {
            H5ErrorReporter.reportError(-1, "addJavascriptInterface " + name + ": " + e, this);
        }
    }

    /** Removes every interface added by class and drops their handlers. */
    public void clearJavascriptInterface() {
        for (Map.Entry<String, YtJsInterface> entry : mJavascriptInterfaces.entrySet()) {
            // The handler is dropped before the interface is removed so scripts still running
            // cannot reach the page through it.
            entry.getValue().resetContext();
            removeJavascriptInterface(entry.getKey());
        }
        // The map is cleared after the loop instead of during it, which would throw
        // ConcurrentModificationException.
        mJavascriptInterfaces.clear();
    }

    /** Runs the script in the page from any thread. */
    public void invokeJsCallback(String script) {
        if (TextUtils.isEmpty(script) || destroyed) {
            return;
        }
        // evaluateJavascript has to run on the main thread; calls from other threads are posted to
        // the view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> {
                // Checked again because the view may be destroyed between posting and running.
                if (!destroyed) {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /** Copies the app's HTTP cookies into the web view's cookie store for the domain. */
    public void setCookies(String url, String domain, List<Cookie> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // An empty url makes the domain the target. Example: cookie sid=abc for domain d is stored
        // as "sid=abc; domain=d; path=/"; expiry and secure flags are not copied, so the web view
        // keeps these as session cookies.
        String target = TextUtils.isEmpty(url) ? domain : url;
        for (Cookie cookie : cookies) {
            cookieManager.setCookie(target, cookie.name() + "=" + cookie.value() + "; domain=" + domain + "; path=/");
        }
        // flush writes the cookies to storage right away instead of waiting for the cookie
        // manager's own sync.
        cookieManager.flush();
    }

    /** Answers a pending file input with the result of the picker or camera it started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes leave any pending file callbacks untouched.
        if (requestCode != REQUEST_CHOOSE_FILE) {
            return;
        }
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            // A picker returns the file in data; image capture with EXTRA_OUTPUT returns none, so
            // the pre-inserted capture URI is used. A cancelled activity gives null.
            result = data != null && data.getData() != null ? data.getData() : mCaptureUri;
        }
        // The empty row inserted for image capture is removed when the camera was cancelled or
        // another file was returned.
        if (mCaptureUri != null && !mCaptureUri.equals(result)) {
            getContext().getContentResolver().delete(mCaptureUri, null, null);
        }
        if (mFilePathCallback != null) {
            // A null answer tells the page no file was chosen.
            mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
        }
        // All pending state is reset so the next file input starts clean.
        mFilePathCallback = null;
        mUploadMessage = null;
        mCaptureUri = null;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Unregistering here stops later lifecycle events from reaching a destroyed view.
        if (observedLifecycle != null) {
            observedLifecycle.removeObserver(lifecycleObserver);
            observedLifecycle = null;
        }
        super.destroy();
    }

    /**
     * Returns false only when there is no activity to start from; callers then answer the file
     * input with null.
     */
    private boolean chooseFile(String acceptType, boolean capture) {
        Activity activity = mYtJsCallbackHandler == null ? null : mYtJsCallbackHandler.getActivity();
        if (activity == null) {
            return false;
        }
        // A video accept type selects video, anything else, including null, selects image.
        String kind = acceptType != null && acceptType.contains(ModuleConstants.OPEN_FILE_VIDEO)
                ? ModuleConstants.OPEN_FILE_VIDEO : ModuleConstants.OPEN_FILE_IMAGE;
        // Capture is used when the page asked for it or the accept type names the camera;
        // otherwise the content picker opens.
        if (capture || (acceptType != null && acceptType.contains(ModuleConstants.OPEN_FILE_CAMERA))) {
            Intent intent;
            if (ModuleConstants.OPEN_FILE_VIDEO.equals(kind)) {
                // Video capture gets no output URI, so its file comes back in the result data.
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            } else {
                // An empty MediaStore image row is created as the camera's output location before
                // the camera starts.
                mCaptureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new ContentValues());
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
                // The camera app needs write permission on the URI to save the photo into it.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            activity.startActivityForResult(intent, REQUEST_CHOOSE_FILE);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The picker filter is the kind followed by a wildcard subtype.
            intent.setType(kind + "/*");
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_FILE);
        }
        return true;
    }

    private class InnerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a listener no URL is overridden.
            return mLoadListener != null && mLoadListener.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return mLoadListener == null ? null : mLoadListener.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return mLoadListener == null ? null : mLoadListener.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageStartIng = true;
            if (mLoadListener != null) {
                mLoadListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageStartIng = false;
            if (mLoadListener != null) {
                mLoadListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are always reported and are not passed to the listener.
            H5ErrorReporter.reportError(errorCode, description, YtWebView.this);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            H5ErrorReporter.reportError(request, error, YtWebView.this);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            H5ErrorReporter.reportHttpError(request, response, YtWebView.this);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
            if (mLoadListener != null) {
                mLoadListener.onReceivedSslError(view, handler, sslError);
            } else {
                // Cancelling stops the load of a page whose certificate failed.
                handler.cancel();
            }
        }
    }

    private class InnerWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (mLoadListener != null) {
                mLoadListener.onProgressChanged(view, progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mLoadListener != null) {
                mLoadListener.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // The message is reported, then the default handling still decides the return value.
            H5ErrorReporter.reportConsole(consoleMessage, YtWebView.this);
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            if (mLoadListener != null) {
                mLoadListener.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mLoadListener != null) {
                mLoadListener.onHideCustomView();
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // The listener gets the first chance; if it returns true the view does nothing more.
            if (mLoadListener != null && mLoadListener.openFileChooser(valueCallback, acceptType, capture)) {
                return;
            }
            // Stored before chooseFile because the answer arrives later through onActivityResult;
            // a non-empty capture string means camera.
            mUploadMessage = valueCallback;
            if (!chooseFile(acceptType, !TextUtils.isEmpty(capture))) {
                // Nothing could be started, so the page is answered with null at once and the
                // pending callback cleared.
                valueCallback.onReceiveValue(null);
                mUploadMessage = null;
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         FileChooserParams params) {
            if (mLoadListener != null && mLoadListener.onShowFileChooser(webView, valueCallback, params)) {
                return true;
            }
            String[] types = params == null ? null : params.getAcceptTypes();
            mFilePathCallback = valueCallback;
            if (chooseFile(types != null && types.length > 0 ? types[0] : null,
                    params != null && params.isCaptureEnabled())) {
                // True tells the web view the callback will be answered later through
                // onActivityResult.
                return true;
            }
            mFilePathCallback = null;
            // False returns the file input to the web view's default handling with nothing pending
            // here.
            return false;
        }
    }
}
