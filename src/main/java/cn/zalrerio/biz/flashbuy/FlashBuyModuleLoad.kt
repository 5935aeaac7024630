/*
 * When the module loads, this creates a FlashBuySchemeRegistry and calls its registry method.
 */
package cn.zalrerio.biz.flashbuy

import cn.zalrerio.biz.flashbuy.scheme.FlashBuySchemeRegistry

import com.yt.mall.IModelLoad

class FlashBuyModuleLoad : IModelLoad {
    override fun load() {
        FlashBuySchemeRegistry().registry()
    }
}
