/*
 * Exposes methods that JavaScript in a WebView can call, letting a page start a chat or
 * mini-program share, report a failed login, open a goods list and read app info. Every call
 * relies on two shared fields. The activity is cleared by resetContext(), after which later calls
 * do nothing. The WebView is used by the share listeners to call back into the page through
 * evaluateJavascript. Methods marked @JavascriptInterface are invoked off the UI thread, so share
 * and dialog work is handed to runOnUiThread after checking the activity.
 */
package com.zalrerio.laidianba;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.laidianba.ui.LaiDianBaActivity;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.third.ShareActionListener;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;

public class LaiDianBaJsInterface {
    public static final String JS_BRIDGE = "LdbJsBridge";

    /**
     * Cleared by resetContext(); every method except getAppInfo checks it for null before use.
     */
    private LaiDianBaActivity mActivity;
    private WebView mWebView;

    /**
     * After this, the share and session calls skip their work, shareToMiniProgram shows its
     * parameter toast, and gotoItemList does nothing; the WebView reference stays set.
     */
    public void resetContext() {
        mActivity = null;
    }

    public LaiDianBaJsInterface(LaiDianBaActivity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /**
     * 分享至微信聊天
     */
    @JavascriptInterface
    public void shareToWeChat(final String title, final String text, final String imageUrl, final String shareUrl) {
        final ShareEntry shareEntry = new ShareEntry();
        shareEntry.platform = 0;
        shareEntry.title = title;
        shareEntry.text = text;
        // The text is copied into both text and description, so the share carries the same body in
        // each field.
        shareEntry.description = text;
        shareEntry.imageUrl = imageUrl;
        shareEntry.shareUrl = shareUrl;
        // Only success reaches the page, as shareToWeChatSuccess(); errors and cancels send the
        // page no reply.
        shareEntry.setShareActionListener(new ShareActionListener() {
            @Override
            public void onComplete() {
                mWebView.evaluateJavascript("javascript:shareToWeChatSuccess()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onCancel() {

            }
        });
        // With no activity, or one whose isValid() is false, the built entry is dropped and no
        // listener fires.
        if (mActivity != null && mActivity.isValid()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareUtil.getInstance().shareThirdPlatform(shareEntry);
                }
            });
        }
    }

    /**
     * 小程序分享
     */
    @JavascriptInterface
    public void shareToMiniProgram(final String title, final String text, final String miniProgramWebpageUrl, final String miniProgramPath, final String miniProgramThumbImage,
                                   final String shareUrl, final String miniProgramUserName, final int miniProgramType) {
        // A null or empty user name or path stops the share before anything is built, so the page
        // gets no result call, only a toast.
        if (mActivity == null || TextUtils.isEmpty(miniProgramUserName) || TextUtils.isEmpty(miniProgramPath)) {
            ToastUtils.showShortToast("参数异常，请稍后重试");
            return;
        }

        final ShareEntry shareEntry = new ShareEntry();
        shareEntry.platform = 0;
        shareEntry.miniProgramUserName = miniProgramUserName;
        shareEntry.miniProgramPath = miniProgramPath;
        shareEntry.miniProgramWebpageUrl = miniProgramWebpageUrl;
        shareEntry.title = title;
        shareEntry.text = text;
        shareEntry.description = text;
        shareEntry.miniProgramThumbImage = miniProgramThumbImage;
        shareEntry.miniProgramType = miniProgramType;
        // Success reports shareToMiniProgramResult(true) and an error reports false, while a
        // cancel reports nothing.
        shareEntry.setShareActionListener(new ShareActionListener() {
            @Override
            public void onComplete() {
                mWebView.evaluateJavascript("javascript:shareToMiniProgramResult(true)", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }

            @Override
            public void onError(String error) {
                mWebView.evaluateJavascript("javascript:shareToMiniProgramResult(false)", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        if (mActivity != null && mActivity.isValid()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareUtil.getInstance().shareWXMiniProgram(shareEntry);
                }
            });
        }
    }


    /**
     * 登录认证失败
     */
    @JavascriptInterface
    public void SessionInvalid() {
        // The dialog is built on the UI thread because this method runs on the bridge thread; with
        // no valid activity the failure is ignored.
        if (mActivity != null && mActivity.isValid()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage("登入认证失败!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PluginAgent.onClick(this, dialogInterface, i);
                            dialogInterface.dismiss();
                            // Posting to the main looper defers the reload until the click handler
                            // and the dismiss have finished.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.reloadAfterSessionInvalid();
                                }
                            });
                        }
                    });
                    // The dialog is not cancelable, so back or outside taps cannot close it; the
                    // only way out is the button that triggers the reload.
                    builder.setCancelable(false);
                    builder.create().show();
                }
            });
        }
    }

    @JavascriptInterface
    public void gotoItemList(String str){
        if (mActivity != null) {
            mActivity.getGoodlist(str);
        }
    }

    @JavascriptInterface
    public String getAppInfo(){
        UserDefault mUserDefault = UserDefault.getInstance();
        JsonObject jo = new JsonObject();
        jo.addProperty("platform","android");
        jo.addProperty("version",mUserDefault.appv);
        return jo.toString();
    }


}
