/*
 * Loads the ad banner for the trade-complete page and hands the result to the view. setView must
 * run before start, because mView is lateinit and both callbacks read it. A failed request passes
 * null, so the view also handles the no-banner case.
 */
package com.yt.mall.adBanner

import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.service.IResourcesService
import com.zalrerio.nav.Nav
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class AdBannerPresenter : AdBannerContract.Presenter {
  private lateinit var mView: AdBannerContract.View

  override fun setView(view: AdBannerContract.View) {
    mView = view
  }

  override fun start() {
    // If the service lookup returns null, nothing is requested and the view is never called.
    Nav.getService(IResourcesService::class.java)?.getResources(
      20,
      "tradeCompletePage",
      object : ReqCallback<AdData>() {
        override fun onSuccess(httpRes: HttpRes<AdData>) {
          mView.setBannerData(httpRes.data)
        }

        override fun onFailed(code: Int, msg: String) {
          mView.setBannerData(null)
        }
      })
  }

  override fun destroy() {}
}
