// Stand-in for Qiyu (NetEase customer service) SDK (not served by Maven Central): no service is bound; the chat screen is a plain stand-in page.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

public class Unicorn {
    private static boolean init;
    private static YSFUserInfo userInfo;

    public static boolean isInit() {
        return init;
    }

    public static void initSdk() {
        init = true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return init;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class).putExtra("title", title)
                .putExtra("sourceTitle", source.title).putExtra("sourceUri", source.uri)
                .putExtra("productTitle", source.productDetail == null ? null : source.productDetail.title);
        try {
            JSONArray data = new JSONArray(userInfo == null || userInfo.data == null ? "[]" : userInfo.data);
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                if ("orderNum".equals(item.optString("key")) && !item.isNull("value")) {
                    intent.putExtra("orderNum", item.optString("label") + " " + item.getString("value"));
                }
            }
        } catch (Exception ignored) {
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    /**
     * Does nothing in this stub, while Qiyu turns its message notifications on or off.
     */
    public static void toggleNotification(boolean on) {
    }

    /**
     * Empty in this stub; Qiyu clears its cached data.
     */
    public static void clearCache() {
    }

    public static void logout() {
        userInfo = null;
    }
}
