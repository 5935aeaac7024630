/*
 * Entry activity for app links from outside apps: it reads the intent's data URI and handles only
 * the path /CRM, whose query parameter param must hold a JSON object with an enterPage field. That
 * field is parsed as a URI and passed to SchemeHandler.dispatchUri. The activity stays open only
 * when that call returns true; every missing value, unknown path or thrown exception ends in
 * finish().
 */
package com.yt.mall.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.utils.JsonUtil;

import java.util.HashMap;

/**
 * 该页面用来接收第三方通过 APP-link 调起 App 后的跳转
 */
public class ThirdEnterSchemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatch runs before PluginAgent.onActivityCreate, so the agent is notified even when
        // dispatchUri has already called finish().
        dispatchUri(getIntent());
        PluginAgent.onActivityCreate(this);
    }

    /**
     * scheme 入口统一调用，根据 path 去处理 scheme 协议
     */
    public void dispatchUri(Intent intent) {
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        Uri uri = intent.getData();
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        try {
            switch (path) {
                case "/CRM":
                    //参数解析开始，封装成 Map 方式
                    //无参数的建议用 Map 非空判断校验
                    HashMap<String, String> params = SchemeHandler.splitParams(uri);
                    if (params == null || params.size() == 0 || TextUtils.isEmpty(params.get("param"))) {
                        finish();
                        return;
                    }
                    String params_json = params.get("param");
                    JsonObject params_obj = JsonUtil.jsonToBean(params_json, JsonObject.class);
                    if (params_obj == null || !params_obj.has("enterPage")) {
                        finish();
                        return;
                    }
                    boolean result = SchemeHandler.dispatchUri(this, Uri.parse(params_obj.get("enterPage").getAsString()));
                    if (!result) {
                        finish();
                    }
                    break;
                default:
                    finish();
                    break;
            }
        } catch (Exception ex) {
            finish();
        }
    }
}
