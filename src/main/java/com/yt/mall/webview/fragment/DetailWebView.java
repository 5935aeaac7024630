/*
 * WebView for a detail page that gates touch handling on page state reported by JavaScript. The
 * factory wraps the handler's activity in a MutableContextWrapper and applies layout, debugging, a
 * software layer on some devices, and an extended user agent. Each touch asks the page
 * isShowModal(). The reply arrives asynchronously and updates isShowModal, isTouchable and flag,
 * so it only affects later touches. setTouchable lets the host open touches directly.
 */
package com.yt.mall.webview.fragment;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zalrerio.vm.webview.HvmWebViewUtil;

import com.yt.kit.webview.YtJsCallbackHandler;
import com.yt.kit.webview.YtWebView;

public class DetailWebView extends YtWebView {
    private boolean isTouchable = false;//是否允许链接滑动页面
    private boolean isShowModal = false;//是否有弹窗
    /**
     * Counts consecutive touch replies that report a modal while touches are blocked; it is reset
     * to 0 in every other case.
     */
    private int flag = 0;//记录state值

    public DetailWebView(Context context) {
        super(context);
    }


    public static DetailWebView creatDetailWebView(YtJsCallbackHandler ytJsCallbackHandler, boolean debugEnabled) {
        // A MutableContextWrapper lets the view's base context be swapped later without rebuilding
        // the view.
        DetailWebView webView = new DetailWebView(new MutableContextWrapper(ytJsCallbackHandler.getActivity()));

        webView.init(ytJsCallbackHandler);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setDebuggingEnabled(debugEnabled);

        //三星机型及Android 8.0/8.1 关闭GPU硬件加速
        if ("samsung".equals(Build.BRAND) || Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //-> - UA标签
        String ua = webView.getSettings().getUserAgentString();
        // The default user agent is kept, and ";" plus the label is appended to it.
        ua += ";" + HvmWebViewUtil.getUaLabel();
        webView.getSettings().setUserAgentString(ua);
        //<- - UA标签

        return webView;
    }

    public void setTouchable(boolean touchable) {
        // Setting both flags to true lets the next touch through at once. A later script reply
        // reporting no modal can still reset isShowModal to false.
        isTouchable = touchable;
        isShowModal = touchable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The callback runs after this method has returned, so the return statement below uses
        // flag values from earlier replies.
        evaluateJavascript("javascript:isShowModal()", value -> {
            if (!TextUtils.isEmpty(value) && "true".equals(value)) {
                isShowModal = true;
                if (!isTouchable) {    //未滑到底的情况下强制禁止点击
                    flag = flag + 1;
                    // Example: with touches blocked and a modal showing, three replies take flag
                    // to 1, 2 and 3. On the third, isTouchable becomes true and flag returns to 0,
                    // so later touches pass while the modal stays.
                    if (flag == 3) {
                        //强制执行滑到底操作
                        isTouchable = true;
                        flag = 0;
                    }
                } else {
                    flag = 0;
                }
            } else {
                isShowModal = false;
                flag = 0;
            }
        });
        // super handles the event only when both flags are true. Otherwise false is returned
        // without calling super, so the touch is dropped.
        return isTouchable && isShowModal && super.onTouchEvent(event);
    }
}
