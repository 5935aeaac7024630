/*
 * Sends a scanned QR code to the server to bind it to the record in num. A loading state is shown
 * while the request runs, and a toast reports the outcome.
 */
package cn.zalrerio.mall.finance.transition

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.util.ToastUtils

class TransitionPagePresenter(private var mView: TransitionPageContract.View) : TransitionPageContract.Presenter {

    override fun start() {

    }

    override fun bindQrCode(isLoan: Boolean, num: String?, qrCode: String?) {
        mView.showLoading(true)
        HopReq.createReq()
                .api("1.0.0/zalrerio.finance.qrcode.bind")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("type", if (isLoan) 1 else 2)
                .addParam("num", num)
                .addParam("qrcode", qrCode)
                .start(object : ReqCallback<Boolean>() {
                    override fun onFailed(code: Int, errorMsg: String?) {
                        mView.hideLoading()
                        // A null or empty server message falls back to the generic failure text.
                        ToastUtils.showShortToast(
                                if (errorMsg.isNullOrEmpty()) "授权失败，请重新扫描二维码~" else errorMsg)
                    }

                    override fun onSuccess(response: HttpRes<Boolean>?) {
                        mView.hideLoading()
                        // The Boolean in the response is not read, so every success callback
                        // reports success.
                        ToastUtils.showShortToast("授权成功，请在电脑上完成后续操作~")
                    }
                })
    }

    override fun destroy() {

    }

}
