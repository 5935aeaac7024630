/*
 * A scheme registry whose two registration overrides have empty bodies, so it adds no schemes and
 * no method schemes.
 */
package cn.zalrerio.biz.flashbuy.scheme

import com.yt.mall.scheme.ISchemeRegistry

class FlashBuySchemeRegistry : ISchemeRegistry() {

    override fun registryScheme() {
    }

    override fun registryMethodScheme() {
    }

}
