/*
 * Loads the tool menu for the view's menuId through a single request and passes the returned item
 * list back to the view through setMenu.
 */
package com.yt.mall.my.tools.api

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.my.response.MyProfileViewData

class CommonToolsPresenter(var mView: CommonToolsContract.View) : CommonToolsContract.Presenter {

    override fun getMenu() {
        HopReq.createReq()
            .api("1.0.0/zalrerio.mall.myprofile.menu.get")
            .cancelOnStop(mView as LifecycleOwner)
            .addParam("menuId", mView.menuId)
            .start(object : ReqCallback<MutableList<MyProfileViewData>>() {
                override fun onSuccess(response: HttpRes<MutableList<MyProfileViewData>>?) {
                    // A null response or null data skips setMenu entirely, so the view keeps
                    // whatever menu it already shows.
                    val list = response?.data as List<*>?
                    list?.let {
                        mView.setMenu(response!!.data as MutableList<MyProfileViewData>)
                    }
                }

                override fun onFailed(code: Int, desc: String?) {
                }
            })
    }

    override fun start() {
    }

    override fun destroy() {
    }
}
