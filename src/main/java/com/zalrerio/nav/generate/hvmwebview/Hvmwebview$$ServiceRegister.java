/*
 * Registers 22 bridge handlers in a string-to-string service map, one put per bridge name. Lookups
 * must use the full key, prefix included, and each value is in the binary-name form Class.forName
 * accepts. Only strings are stored, so none of the handler classes is loaded or checked by this
 * method.
 */
package com.zalrerio.nav.generate.hvmwebview;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

/**
 * This class registers bridge handlers as services. Each key is "cn.zalrerio.vm.webview.HvmJsBridge-"
 * plus a bridge name. Each value is the binary name of a nested class, which is why "$" separates
 * outer and inner class.
 */
public class Hvmwebview$$ServiceRegister implements ServiceRegister {

    /**
     * @param registry Service Registry
     */
    @Override
    public void register(Map<String, String> registry) {
        // Worked case: bridge name "commonAlert" gives a key ending "HvmJsBridge-commonAlert" and
        // a value naming nested class CommonAlert of HvmJsBridges; the bridge name and class name
        // differ only in the case of the first letter.
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-commonAlert", "cn.zalrerio.vm.webview.HvmJsBridges$CommonAlert");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-pageRefresh", "cn.zalrerio.vm.webview.HvmJsBridges$PageRefresh");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-pageClose", "cn.zalrerio.vm.webview.HvmJsBridges$PageClose");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-navBarHeight", "cn.zalrerio.vm.webview.HvmJsBridges$NavBarHeight");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-callPhone", "cn.zalrerio.vm.webview.HvmJsBridges$CallPhone");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-copyToPasteboard", "cn.zalrerio.vm.webview.HvmJsBridges$CopyToPasteboard");
        // Here the nested class name keeps the lower-case first letter of the bridge name; binary
        // names are case-sensitive, so the value must match the class declaration exactly.
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-pageControl", "cn.zalrerio.vm.webview.HvmJsBridges$pageControl");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-navigationActions", "cn.zalrerio.vm.webview.HvmJsBridges$NavigationActions");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-getAppVersion", "cn.zalrerio.vm.webview.HvmJsBridges$GetAppVersion");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-statisticEvent", "cn.zalrerio.vm.webview.HvmJsBridges$StatisticEvent");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-trace", "cn.zalrerio.vm.webview.HvmJsBridges$Trace");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-dataBoardSwitch", "cn.zalrerio.vm.webview.HvmJsBridges$DataBoardSwitch");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-analytic", "cn.zalrerio.vm.webview.HvmJsBridges$Analytic");
        // needExposurePush and exposurePush are separate keys mapping to separate classes; lookup
        // is by the whole key, so one never matches the other.
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-needExposurePush", "cn.zalrerio.vm.webview.HvmJsBridges$NeedExposurePush");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-exposurePush", "cn.zalrerio.vm.webview.HvmJsBridges$ExposurePush");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-monitoring", "cn.zalrerio.vm.webview.HvmJsBridges$Monitoring");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-popBack", "cn.zalrerio.vm.webview.HvmJsBridges$PopBack");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-getToken", "cn.zalrerio.vm.webview.HvmJsBridges$GetToken");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-toast", "cn.zalrerio.vm.webview.HvmJsBridges$Toast");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-addressSelector", "cn.zalrerio.vm.webview.HvmJsBridges$AddressSelector");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-launchMiniProgram", "cn.zalrerio.vm.webview.HvmJsBridges$LaunchMiniProgram");
        // None of these 22 bridge names appears in the webview package's service register, so
        // putting both into one map keeps every entry regardless of order.
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-imagePicker", "cn.zalrerio.vm.webview.HvmJsBridges$ImagePicker");
    }
}
