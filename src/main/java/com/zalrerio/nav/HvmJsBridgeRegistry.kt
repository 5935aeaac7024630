/*
 * Collects bridge names from registered nav service keys that start with the HvmJsBridge class
 * name, keeping the text after the first dash.
 */
package com.zalrerio.nav

import cn.zalrerio.vm.webview.HvmJsBridge
import com.zalrerio.ktx.box

object HvmJsBridgeRegistry {
    fun getJsBridges(): Set<String> {
        val bridges = mutableSetOf<String>()
        NavRegistry.findService(object : NavRegistry.Finder<String> {
            override fun find(key: String?, value: String?) {
                if (key?.startsWith(HvmJsBridge::class.java.name).box()) {
                    val splits = key!!.split("-")//cn.zalrerio.vm.webview.HvmJsBridge-111-222
                    // A key with no dash gives one segment and is skipped; for X-111-222 only 111
                    // is kept, and the set drops repeats.
                    if (splits.size > 1) {
                        bridges.add(splits[1])
                    }
                }
            }
        })
        return bridges
    }
}
