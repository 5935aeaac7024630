/*
 * Shared shopping-cart constants: three string keys, three integer product-type codes, and dotted
 * string codes named for cart tabs, buttons and actions.
 */
package com.yt.mall.shoppingcart

object ShopCartConstants {

    const val HPC_BONDED_APP = "hpcBondedApp"
    const val HPC_DIRECT_APP = "hpcDirectApp"
    const val HPC_GENERAL_APP = "hpcGeneralApp"

    /**
     * These codes run 1 to 3 in bonded, general, direct order, while ShopCartType puts general
     * first, so an enum ordinal plus one does not give these values.
     */
    const val BONDED_PRODUCT_TYPE = 1
    const val GENERAL_PRODUCT_TYPE = 2
    const val DIRECT_PRODUCT_TYPE = 3

    const val 海外直邮立即代购 = "6.3.1.6.1"
    //保税区直供，客户自购
    const val 保税区直供_客户自购 = "6.3.1.6.2"
    const val 海外直邮tab = "6.3.1.5.1"
    const val 国内仓发货tab = "6.3.1.5.2"
    const val 保税区直供tab = "6.3.1.5.3"
    const val 购物车编辑状态删除商品按钮 = "6.3.11.3.2"
    const val 购物车提交按钮 = "6.3.11.3.1"
    const val 购物车活动提示跳转巨划算页面 = "6.3.11.4.1"
    const val 购物车数量输入 = "6.3.11.2.3"
    const val 购物车数量减号 = "6.3.11.2.2"
    const val 购物车数量加号 = "6.3.11.2.1"
    const val 购物车领取店铺优惠券 = "6.3.11.7.1"
    const val 购物车店铺名称点击 = "6.3.11.6.1"
    const val 购物车店铺领券按钮 = "6.3.11.6.2"
    const val 购物车巨划算异常删除按钮 = "6.3.1.2.13"
    const val 购物车商品点击 = "6.3.1.2.12"
    const val 购物车取消收藏 = "6.3.1.2.11"
}
