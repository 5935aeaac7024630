/*
 * Load hook that registers this module's video scheme routes when it is called.
 */
package com.zalrerio.higo.scheme

import com.yt.mall.IModelLoad

class HiVideoModelLoad : IModelLoad {
    override fun load() {
        HiVideoSchemeRegistry().registry()
    }
}
