package app.melmetor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import app.permission.DebugLog;

public class UrlOverrideClient extends WebViewClient {
    public final Activity activity;

    public UrlOverrideClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * WebViewClient的shouldOverrideUrlLoading方法，用于处理WebView中的URL加载请求
     * @param view 当前的WebView
     * @param url 请求加载的URL
     * @return true表示由应用自行处理该URL，false表示交由WebView处理
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // 记录日志，便于调试
        DebugLog.log("shouldOverrideUrlLoading() url = " + url);

        // 处理自定义intent://协议的URL
        try {
            if (url.startsWith("intent://")) {
                try {
                    // 解析intent URI
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // 添加浏览器类别，允许从浏览器启动
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // 清除组件和选择器，确保能正确解析
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                        // Request code -1 asks for no result, and startActivityIfNeeded skips the
                        // launch if this activity would itself be the handler.
                        activity.startActivityIfNeeded(intent, -1);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            // 判断是否为web协议或HTML文件，web协议返回false
            boolean isWeb = url.startsWith("http") || (url.startsWith("file") && url.endsWith(".html"));
            if (!isWeb) {
                try {
                    // 创建VIEW action的intent，用于处理非web协议
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // true is returned even when the launch fails, which keeps the WebView from
                    // loading a scheme it cannot render.
                    return true;
                }
            }
        } catch (Exception e) {
            // A null url makes startsWith throw, and the exception is caught here so the default
            // handling decides.
            e.printStackTrace();
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

}
