/*
 * Looks up branch banks for the view. It first requires a non-empty search key and a reachable
 * network. It then sends the view's bank code, any region ids and the key as one query capped at
 * 200 rows, and passes the list or the error message back to the view. A counter tags each request
 * so that only the newest reply updates the view.
 */
package cn.zalrerio.ytwallet.bind.subbank

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.ytwallet.model.BankInfo

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

class YTWalletSubBankListPresenter(private var mView: YTWalletSubBankListContract.View) : YTWalletSubBankListContract.Presenter {

    /**
     * Raised before each request, and each callback compares its captured value with this one. If
     * requests 1 and 2 are both in flight and reply 1 arrives last, it sees 1 != 2 and is ignored.
     */
    private var mReqSeq = 0

    override fun start() {

    }

    override fun getBankSubList() {
        if (mView.getSearchKey().isNullOrEmpty()) {
            ToastUtils.showShortToast("请输入银行名称搜索")
            return
        }
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)
        val seq = ++mReqSeq
        // The cast throws ClassCastException unless the view is also a LifecycleOwner, and the
        // request is tied to that owner.
        HopReq.createReq().cancelOnStop(mView as LifecycleOwner)
            .api("1.0.0/zalrerio.hsc.bank.queryUnionBankByForm")
            .addParam("cmbBankCode", mView.getCmbBankCode())
            .addNonNullParam("provinceId", mView.getProvinceId())
            .addNonNullParam("cityId", mView.getCityId())
            .addNonNullParam("areaId", mView.getAreaId())
            .addNonNullParam("bankName", mView.getSearchKey())
            .addParam("pageSize", 200)
            .allowResNull(true)
            .start(object : ReqCallback<List<BankInfo.SubBankInfo>>() {
                override fun onSuccess(res: HttpRes<List<BankInfo.SubBankInfo>>?) {
                    if (seq != mReqSeq) return
                    // A null reply or null data reaches the view as null; otherwise the view gets
                    // a mutable copy of the list.
                    mView.setBankSubList(res?.data?.toMutableList())
                }

                override fun onFailed(code: Int, msg: String?) {
                    if (seq != mReqSeq) return
                    mView.showError(msg)
                }
            })
    }

    override fun destroy() {

    }
}
