/*
 * Sends the two ID card requests for the upload screen and hands each outcome back to the view.
 * The view also hides the loading state that this class shows. The image check sends the side and
 * the uploaded path. The save sends every collected field plus the current user ID.
 */
package com.yt.mall.wallet.idcard

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.wallet.model.IDCardCheckResult
import com.yt.util.UserDefault

class UploadIdcardPresenter(private var mView: UploadIdcardContract.View) :
    UploadIdcardContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    override fun start() {
    }

    override fun destroy() {
    }

    override fun checkIdCardImg(position: String?, path: String?) {
        mView.showLoading(true)
        // The view is cast to LifecycleOwner, so it must also be one, or this cast throws
        // ClassCastException.
        HopReq.createReq()
            .cancelOnStop(mView as LifecycleOwner)
            .api("1.0.0/ustone.user.checkIdNumImage").addNonNullParam("path", path)
            .addNonNullParam("position", position)
            .start(object : ReqCallback<IDCardCheckResult>() {
                // Failure passes a null result with the error text as the message, and the view
                // treats that as an invalid image.
                override fun onFailed(p0: Int, p1: String?) {
                    mView.checkIdCardImgResult(null,p1)
                }

                override fun onSuccess(p0: HttpRes<IDCardCheckResult>?) {
                    // A null response gives a null result, which is also treated as invalid.
                    mView.checkIdCardImgResult(p0?.data,p0?.message)
                }
            }
            )
    }

    override fun saveIdCard(
        frontUrl: String?,
        backUrl: String?,
        userName: String?,
        idCard: String?,
        dayStart: String?,
        dayEnd: String?,
        cardType: Int
    ) {
        mView.showLoading(true)
        HopReq.createReq()
            .api("1.0.0/zalrerio.pay.wallet.apply.cardUplod")
            .cancelOnStop(mView as LifecycleOwner)
            .addParam("frontCardUrl", frontUrl)
            .addParam("backCardUrl", backUrl)
            .addParam("userId", UserDefault.getInstance().userId)
            .addParam("userName", userName)
            .addParam("idCard", idCard)
            .addParam("dayStart", dayStart)
            .addParam("dayEnd", dayEnd)
            .addParam("cardType", cardType)
            .start(object : ReqCallback<Any>() {
                override fun onSuccess(p0: HttpRes<Any>?) {
                    // A missing response or a missing success flag counts as failure.
                    mView.saveResult(p0?.success?:false,p0?.message)
                }

                override fun onFailed(p0: Int, p1: String?) {
                    mView.saveResult(false,p1)
                }

            })
    }
}
