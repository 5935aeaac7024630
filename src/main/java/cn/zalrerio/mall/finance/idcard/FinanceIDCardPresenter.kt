/*
 * Sends the ID-card requests through HopReq: the image check, the front save and the back save.
 * Each method shows loading on the view, casts the view to LifecycleOwner so the request is
 * cancelled on stop, and reports back through one of the view's two result callbacks. The only
 * state is the view reference; start and destroy do nothing.
 */
package cn.zalrerio.mall.finance.idcard

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.mall.finance.model.IDCardCheckResult

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class FinanceIDCardPresenter(private var mView:FinanceIDCardContract.View): FinanceIDCardContract.Presenter {
    override fun start() {

    }

    override fun destroy() {

    }

    override fun checkIdCardImg(position:String?,path: String?) {
        mView.showLoading(true)
        // A null response passes null data on to checkIdCardImgResult, which the activity handles
        // the same as a failed check. A failed request does the same, with the failure message
        // attached.
        HopReq.createReq()
                .cancelOnStop(mView as LifecycleOwner)
                .api("1.0.0/ustone.user.checkIdNumImage")
                .addNonNullParam("path", path)
                .addNonNullParam("position",position)
                .start(object : ReqCallback<IDCardCheckResult>() {
                    override fun onSuccess(response: HttpRes<IDCardCheckResult>?) {
                        mView.checkIdCardImgResult(response?.data,response?.message)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.checkIdCardImgResult(null, msg)
                    }
                })
    }

    /**
     * The front-side fields are sent as given, including a nullable integer for sex.
     */
    override fun saveIdCardFront(frontUrl: String?, name: String?, idNo: String?, address: String?, sex: Int?, birthday: String?) {
        mView.showLoading(true)
        HopReq.createReq()
                .api("1.0.0/zalrerio.finance.borrower.saveFrontIdCard")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("frontUrl",frontUrl)
                .addParam("name",name)
                .addParam("idNo",idNo)
                .addParam("address",address)
                .addParam("sex",sex)
                .addParam("birthday",birthday)
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(response: HttpRes<Any>?) {
                        // Even when the request succeeds, a response whose success flag is false,
                        // or a null response, is reported as failure along with the server
                        // message.
                        mView.saveResult(response?.success ?: false,response?.message)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                       mView.saveResult(false, msg)
                    }
                })
    }

    /**
     * The back-side save reports through the same saveResult callback as the front save, with the
     * same rule of success-flag or false.
     */
    override fun saveIdCardBack(backUrl: String?, authority: String?, startDay: String?, endDay: String?) {
        mView.showLoading(true)
        HopReq.createReq()
                .api("1.0.0/zalrerio.finance.borrower.saveBackIdCard")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("backUrl",backUrl)
                .addParam("authority",authority)
                .addParam("startDay",startDay)
                .addParam("endDay",endDay)
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(response: HttpRes<Any>?) {
                        mView.saveResult(response?.success ?: false,response?.message)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.saveResult(false, msg)
                    }
                })
    }
}
