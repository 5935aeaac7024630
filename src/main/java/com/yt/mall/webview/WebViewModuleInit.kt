/*
 * At application creation, wires the shared web view helper to this app's settings and then starts
 * the offline engine. It first registers a listener that clears HvmWebViewUtil whenever the "h5v"
 * header changes. It then initializes HvmWebViewUtil under the name "mall" with a settings object.
 * That object reads the h5v value and three feature switches on demand.
 */
package com.yt.mall.webview

import android.app.Application
import cn.zalrerio.vm.webview.HvmWebViewUtil
import com.zalrerio.ybridge.protocols.ModuleApplication
import com.yt.config.ConfigServer
import com.yt.mall.webview.offline.MallH5OfflineEngine
import com.yt.util.Logs
import com.yt.utils.HopRtHeaders

class WebViewModuleInit : ModuleApplication {


    override fun onApplicationCreate(application: Application?) {
        init(application)
    }

    fun init(application: Application?) {
        // The listener only clears and logs; its argument is ignored, so any change of "h5v",
        // whatever the new value, triggers a clear.
        HopRtHeaders.getInstance()
            .addKeyChangeListener("h5v") { s -> //重置预渲染池
                HvmWebViewUtil.clear()
                Logs.d("h5v change HvmWebViewUtil.clear()")
            }

        HvmWebViewUtil.init(
            "mall",
            object : HvmWebViewUtil.HvmWebConfigSettingListener {
                override fun getH5v(): String? {
                    val h5v = HopRtHeaders.getInstance().get("h5v")
                    // Null or empty header values fall back to "1", so this getter never returns
                    // null or an empty string.
                    return if (h5v.isNullOrEmpty()) {
                        "1"
                    } else {
                        h5v
                    }
                }

                override fun getSslVerify(): String {
                    // Each switch is read from ConfigServer when the getter is called, with "true"
                    // passed as the default.
                    return ConfigServer.getValue("sslVerify", "true")
                }

                override fun getEnableCache(): String {
                    return ConfigServer.getValue("enableSonic", "true")
                }

                override fun getEnableHttpDns(): String {
                    return ConfigServer.getValue("enableHttpDNS", "true")
                }
            })

        // 离线引擎初始化
        application?.let {
            // A null application skips only the offline engine; the listener and HvmWebViewUtil
            // setup above still run.
            MallH5OfflineEngine.init(it)
        }

        schemeInit()

    }


    fun schemeInit() {
    }
}
