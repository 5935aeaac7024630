/*
 * YtJsRegister.register hands implementations its shared map from JS function names to class
 * names.
 */
package com.yt.kit.webview;

import java.util.Map;

public interface YtJsMethodRegister {
    public void register(Map<String, String> handlerRegisterMap);
}
