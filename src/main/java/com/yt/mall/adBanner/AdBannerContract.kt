/*
 * Declares the ad banner view and presenter pair: the view receives banner data or null and
 * supplies a trade number.
 */
package com.yt.mall.adBanner

import cn.zalrerio.biz.resources.data.AdData
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class AdBannerContract {
  interface View : BaseView<Presenter> {
    fun setBannerData(adBannerData: AdData?)
    fun getTradNo(): String?
  }

  interface Presenter : BasePresenter {
    fun setView(view: View)
  }
}
