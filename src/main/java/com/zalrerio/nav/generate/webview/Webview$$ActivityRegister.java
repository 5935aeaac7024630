/*
 * Maps the path "/ControlArea" to one activity class name stored as a string; put overwrites any
 * earlier value for that path.
 */
package com.zalrerio.nav.generate.webview;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Webview$$ActivityRegister implements ActivityRegister {

    @Override
    public void register(Map<String, String> registry) {
        registry.put("/ControlArea", "com.yt.mall.webview.ControlTabWebviewActivity");
    }
}
