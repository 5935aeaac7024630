/*
 * Pairs the shop home screen with its presenter: each of the presenter's four fetch calls answers
 * through a matching View callback, covering shop details, the share QR popup, the audit result
 * and the ad banner.
 */
package com.yt.mall.shop.home

import cn.zalrerio.biz.resources.data.AdData
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.base.model.AuditResult
import com.yt.mall.shop.home.model.ShopManagerData
import com.yt.mall.shop.home.model.ShopQRVo

interface ShopContract {
    interface View : BaseView<Presenter> {
        fun showShopInfo(microShopDetail: ShopManagerData)
        fun showAuthInfo(auditResult: AuditResult)
        fun showSharePopup(shop: ShopQRVo)
        /**
         * Receives null when the banner request fails.
         */
        fun setAdBanner(adData: AdData?)
    }

    interface Presenter : BasePresenter {
        fun getShopInfo()
        fun getShareQRCode()
        fun getMicroShopAuthState()
        fun queryAdBanner()
    }
}
