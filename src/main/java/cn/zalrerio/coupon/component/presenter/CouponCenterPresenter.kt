/*
 * Drives a coupon centre screen through two kinds of request. One lists coupons that stores offer
 * to claim; two paged calls list the user's owned coupons, filtered by useType. Each success
 * callback writes the server's totalPage and pageNo into public fields, which the caller can
 * compare to decide whether another page exists. Coupons are stamped with the coupon-centre
 * request source before the view gets them. The view may be null, and every view call goes through
 * ?., so a missing view only skips the UI updates.
 */
package cn.zalrerio.coupon.component.presenter

import cn.zalrerio.coupon.RequestSourceEnum
import cn.zalrerio.coupon.component.TabType
import cn.zalrerio.coupon.component.contract.CouponCenterContract
import cn.zalrerio.coupon.model.NotificationHeaderVO
import com.zalrerio.model.coupon.component.data.StoreCouponVO
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.util.ToastUtils
import com.yt.utils.SPUtil

class CouponCenterPresenter(val view: CouponCenterContract.View?) : CouponCenterContract.Presenter {

    /**
     * Holds the same object as the constructor's view parameter.
     */
    private val mView: CouponCenterContract.View? = view
    /**
     * totalPage and pageNo are overwritten by whichever request succeeds last, including
     * loadAvailableCouponList, which always asks for page 1.
     */
    var totalPage = 0
    var pageNo = 1
    /**
     * Only loadAvailableCouponList uses this size; the paged calls take the size from their
     * caller.
     */
    fun getDefaultPageSize() = 20

    override fun start() {
    }

    override fun destroy() {
    }

    override fun loadAvailableCouponList() {
        mView?.showLoading(true)
        HopReq.createReq()
            .api("1.0.0/zalrerio.smc.business.coupon.queryAllCanReceiveCouponList.app")
            .addNonNullParam("pageNo", 1)
            .addNonNullParam("pageSize", getDefaultPageSize())
            .start(object : ReqCallback<List<StoreCouponVO>>() {
                override fun onSuccess(httpRes: HttpRes<List<StoreCouponVO>>?) {
                    if (httpRes != null) {
                        totalPage = httpRes.totalPage
                        pageNo = httpRes.pageNo
                    }
                    var storeCoupons = httpRes?.data
                    if (storeCoupons.isNullOrEmpty()) {
                        mView?.showEmpty()
                    } else {
                        // The flag defaults to false when unset, and then a NotificationHeaderVO
                        // goes first, so three store groups become four entries.
                        val isNotify = SPUtil.getBoolenFromKey("close_coupon_notification", false)
                        var commonCouponsList = ArrayList<StoreCouponVO>()
                        if (!isNotify) {
                            commonCouponsList.add(NotificationHeaderVO())
                        }
                        for (storeCoupon in storeCoupons) {
                            // A store group with null items is still added; only the stamping is
                            // skipped.
                            if (storeCoupon.items != null)
                                for (coupon in storeCoupon.items!!) {
                                    coupon.requestSource = RequestSourceEnum.COUPON_CENTER.code
                                }
                            commonCouponsList.add(storeCoupon)
                        }
                        mView?.displayCouponList(commonCouponsList)
                    }
                    mView?.hideLoading()
                }

                override fun onFailed(code: Int, msg: String?) {
                    mView?.hideLoading()
                    mView?.showError(msg)
                }

            })
    }

    /**
     * Same endpoint and parameters as loadMorePageData; the two differ only in which view method
     * receives the page and in how a failure is shown.
     */
    override fun loadFirstPageData(pageNum: Int, pageSize: Int, useType: Int) {
        mView?.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.smc.business.coupon.queryCouponOwnerList.app")
            .addNonNullParam("pageNo", pageNum)
            .addNonNullParam("pageSize", pageSize)
            .addNonNullParam("useType", useType)
            .start(object : ReqCallback<List<StoreCouponVO>>() {
                override fun onSuccess(httpRes: HttpRes<List<StoreCouponVO>>?) {
                    if (httpRes != null) {
                        totalPage = httpRes.totalPage
                        pageNo = httpRes.pageNo
                        // Only the usable and not-started tabs get the request source; coupons on
                        // other tabs keep whatever requestSource they arrived with.
                        val isSetRequestSource = (TabType.USABLE_COUPON_TYPE.type == useType
                                || TabType.NOT_STARTED_COUPON_TYPE.type == useType)
                        var storeCoupons = httpRes.data
                        if (isSetRequestSource && storeCoupons != null) {

                            for (storeCoupon in storeCoupons) {
                                storeCoupon.items?.forEach { coupon ->
                                    coupon.requestSource = RequestSourceEnum.COUPON_CENTER.code
                                }
                            }
                        }
                        // Null or empty data is handed to the view as is, with no showEmpty call,
                        // unlike loadAvailableCouponList.
                        mView?.displayCouponList(storeCoupons)
                    }
                    // When httpRes is null, the view gets nothing except hideLoading.
                    mView?.hideLoading()
                }

                override fun onFailed(code: Int, msg: String?) {
                    mView?.hideLoading()
                    mView?.showError(msg)

                }
            })
    }

    override fun loadMorePageData(pageNum: Int, pageSize: Int, useType: Int) {
        mView?.showLoading(true)
        HopReq.createReq()
            .api("1.0.0/zalrerio.smc.business.coupon.queryCouponOwnerList.app")
            .addNonNullParam("pageNo", pageNum)
            .addNonNullParam("pageSize", pageSize)
            .addNonNullParam("useType", useType)
            .start(object : ReqCallback<List<StoreCouponVO>>() {
                override fun onSuccess(httpRes: HttpRes<List<StoreCouponVO>>?) {
                    if (httpRes != null) {
                        totalPage = httpRes.totalPage
                        pageNo = httpRes.pageNo
                        val isSetRequestSource = (TabType.USABLE_COUPON_TYPE.type == useType
                                || TabType.NOT_STARTED_COUPON_TYPE.type == useType)
                        var storeCoupons = httpRes.data
                        if (isSetRequestSource && storeCoupons != null) {
                            for (storeCoupon in storeCoupons) {
                                storeCoupon.items?.forEach { coupon ->
                                    coupon?.requestSource = RequestSourceEnum.COUPON_CENTER.code
                                }
                            }
                        }
                        // The page goes to displayMoreCoupon rather than displayCouponList.
                        mView?.displayMoreCoupon(storeCoupons)
                    }
                    mView?.hideLoading()
                }

                override fun onFailed(code: Int, msg: String?) {
                    mView?.hideLoading()
                    // A failure on a later page shows a short toast instead of calling
                    // view.showError.
                    ToastUtils.showShortToast(msg)
                }
            })
    }
}
