/*
 * Links the wallet home screen to its presenter; the view receives loaded data, possibly null,
 * through setMainData.
 */
package cn.zalrerio.ytwallet.main

import cn.zalrerio.ytwallet.model.MainData

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object YTWalletMainContract {
    interface View : BaseView<Presenter> {
        fun setMainData(data: MainData?)
    }

    interface Presenter : BasePresenter
}
