/*
 * Loads the list of banks for either the personal type or the other account type into a view. Each
 * call first shows loading. If BankHelper already reports data for the type, the view is told to
 * refresh from it. If the device is offline, the no-network state is shown. Otherwise one of two
 * endpoints is requested, and a non-empty result is stored in BankHelper before the view
 * refreshes.
 */
package cn.zalrerio.ytwallet.bind.bank

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.ytwallet.bind.BankHelper
import cn.zalrerio.ytwallet.model.BankInfo

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class YTWalletBankListPresenter(private var mView: YTWalletBankListContract.View) : YTWalletBankListContract.Presenter {
    override fun destroy() {
    }

    override fun start() {
    }

    override fun getBankList(type: Int) {
        mView.showLoading(true)
        if (BankHelper.isAvailable(type)) {
            mView.updateBankList()
            return
        }
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        // The request is tied to the view's lifecycle, so the view must also be a LifecycleOwner
        // or this cast throws.
        HopReq.createReq().api(
            if (type == YTWalletBankListActivity.TYPE_PERSONAL)
                "1.0.0/zalrerio.pay.account.bankcard.getopenbanks"
            else
                "1.0.0/zalrerio.pay.account.bankcard.getpublicopenbanks")
            .cancelOnStop(mView as LifecycleOwner)
            .start(object : ReqCallback<List<BankInfo>>() {
                override fun onSuccess(httpRes: HttpRes<List<BankInfo>>?) {
                    // A null response and an empty list are both treated as errors and are never
                    // saved to BankHelper.
                    if (httpRes?.data.isNullOrEmpty()) {
                        mView.showError("获取数据错误，请重试～")
                        return
                    }
                    BankHelper.save(type, httpRes?.data)
                    mView.updateBankList()
                }

                override fun onFailed(code: Int, msg: String?) {
                    mView.showError(msg)
                }

            })
    }
}
