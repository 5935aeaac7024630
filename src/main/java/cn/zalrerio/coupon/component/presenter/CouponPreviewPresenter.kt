/*
 * Backs a coupon style preview screen: it loads a mock coupon for a style id and renders it, and
 * it uploads a new preview image for that style. Every callback in both calls hides the loading
 * indicator, but only loadCouponMockData shows it first.
 */
package cn.zalrerio.coupon.component.presenter

import cn.zalrerio.coupon.component.contract.CouponPreviewContract
import com.zalrerio.model.coupon.component.data.StoreCouponVO
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class CouponPreviewPresenter(private val mView: CouponPreviewContract.View) : CouponPreviewContract.Presenter {

    override fun start() {
    }

    override fun destroy() {
    }

    override fun updatePreviewImage(styleId: Long, previewImage: String) {

        val reqBuilder = HopReq.createReq()
                .api("1.0.0/zalrerio.smc.business.couponstyle.updateCouponStyleImage.app")
                .addNonNullParam("styleId", styleId)
                .addNonNullParam("previewImage", previewImage)
        reqBuilder.start(object : ReqCallback<Boolean>(){
            override fun onSuccess(httpRes: HttpRes<Boolean>?) {
                mView.hideLoading()
                // A missing response or missing data counts as false, and the server message goes
                // with it so the view can show it.
                mView.updatePreviewImageResult(httpRes?.data ?: false, httpRes?.message)
            }

            override fun onFailed(code: Int, msg: String?) {
                mView.hideLoading()
                mView.showError(msg)
            }
        })
    }


    override fun loadCouponMockData(styleId: Long) {
        mView.showLoading(true)

        val reqBuilder = HopReq.createReq()
                .api("1.0.0/zalrerio.smc.business.couponstyle.getCouponStyleByIdWithMock.app")
                .addNonNullParam("styleId", styleId)
        reqBuilder.start(object : ReqCallback<StoreCouponVO>() {
            override fun onSuccess(httpRes: HttpRes<StoreCouponVO>?) {
                mView.hideLoading()
                var coupon = httpRes?.data
                // A null coupon and a coupon with no items both end in showEmpty and stop here.
                if (coupon?.items.isNullOrEmpty()) {
                    mView.showEmpty()
                    return
                }

                // Flags every item as a preview.
                coupon?.items?.forEach {
                    it.preview = true
                }

                var couponGroup = ArrayList<StoreCouponVO>()
                // The !! cannot throw, because a null coupon has already returned above. The
                // single group is wrapped in a list because renderCoupon takes a list.
                couponGroup.add(coupon!!)
                mView.renderCoupon(couponGroup)

            }

            override fun onFailed(code: Int, msg: String?) {
                mView.hideLoading()
                mView.showError(msg)

            }
        })
    }

}
