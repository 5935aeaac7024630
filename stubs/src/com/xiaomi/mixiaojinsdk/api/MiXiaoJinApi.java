// Stand-in for Xiaomi's MiXiaoJin web SDK (not served by Maven Central): opens the link in the SDK's web screen.
package com.xiaomi.mixiaojinsdk.api;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mixiaojinsdk.activity.WebViewActivity;

public class MiXiaoJinApi {
    public static void navigateToWeb(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
