/*
 * Holds one bridge call: a function name, its JSON params kept as a tree, and an optional callback
 * name; with no setters, the private fields can only be filled by reflection such as Gson's.
 */
package com.yt.kit.webview;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class JsBean {
    private String func;
    private JsonElement params;
    private String jsCallbackFunName;

    public JsBean() {}

    public String getFunc() {
        return func;
    }

    public String getParamsStr() {
        return params == null ? null : params.toString();
    }

    public String getJsCallbackFunName() {
        if (!TextUtils.isEmpty(jsCallbackFunName)) {
            return jsCallbackFunName;
        }

        // Falls back to a jsCallbackFunName key inside object-shaped params; a missing or
        // JSON-null key gives null.
        if (params instanceof JsonObject) {
            JsonElement element = ((JsonObject) params).get("jsCallbackFunName");
            if (element == null || element instanceof JsonNull) {
                return null;
            }
            return element.getAsString();
        }

        return null;
    }
}
