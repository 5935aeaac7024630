/*
 * Each presenter method shows loading and sends one request whose cancellation is tied to the
 * view, cast to LifecycleOwner. Every callback hides loading before turning the reply into a view
 * call or a toast. queryBindPhone and getUserProfile go through ZalrerioRequestHelper with
 * onMainThread. queryAccountStatus and deactivateAccount use HopReq on the same endpoint with
 * optType 1 and 2, and map the reply's "result" string through the companion constants.
 */
package com.yt.mall.my.userset.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.yt.framework.repository.DataException
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.my.userset.paypassword.UserProfile
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils

class SafetyPresenter(view: SafetyContract.View) :
    SafetyContract.Presenter {
    /**
     * Every use is a safe call, so a null view makes the callbacks skip all view updates.
     */
    private var view: SafetyContract.View? = view

    /**
     * The phone argument is never sent with the request; it only comes back to the view as
     * query4what, so the caller can tell its queries apart.
     */
    override fun queryBindPhone(phone: Int) {
        view?.showLoading(true)
        // The view must be a LifecycleOwner or null for this cast to succeed; the same holds in
        // every method below.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.user.userIsBindPhone").onMainThread()
            .cancelRequestOnStop(view as LifecycleOwner?)
            .propose(object :
                BaseRequest.ResponseCallback<BaseResponse<Boolean?>>() {
                override fun onSuccess(
                    response: BaseResponse<Boolean?>?,
                    fromCache: Boolean
                ) {
                    view?.hideLoading()
                    // With null data, nothing reaches the view except hideLoading, and no toast is
                    // shown.
                    if (response?.data != null) {
                        //有响应数据
                        val hasBindPhone: Boolean = response.data!!
                        view?.showQueryBindPhonreResult(
                            hasBindPhone,
                            response.message,
                            phone
                        )
                        // An unbound phone is first reported as false and then sent to the bind
                        // page, in that order.
                        if (!hasBindPhone) {
                            view?.jumpToBindPhonePage()
                        }
                    }
                }

                override fun onFailure(e: Throwable?) {
                    view?.hideLoading()
                    // The fixed Chinese text is used when the throwable or its message is null,
                    // and the same text goes to both the view and the toast.
                    val msg: String = e?.message ?: "出错啦"
                    view?.showQueryBindPhonreResult(
                        false,
                        msg,
                        phone
                    )
                    ToastUtils.showShortToast(msg)
                }
            })
    }

    /**
     * optType "1" asks for the account status only. A "success" result opens the deactivate
     * dialog, so the user confirms before deactivateAccount runs.
     */
    override fun queryAccountStatus() {
        view?.showLoading(false)
        HopReq.createCancellableReq(view as LifecycleOwner?)
            .api("1.0.0/zalrerio.crm.mall.user.accountCancellation")
            .addNonNullParam("optType", "1")
            .start(object : ReqCallback<JsonObject>() {
                override fun onSuccess(result: HttpRes<JsonObject>?) {
                    view?.hideLoading()
                    var status: String? = null
                    // The branch is taken only when success is exactly true; a null result or a
                    // false flag falls to the else branch.
                    if (result?.success == true) {
                        // Any exception while reading "result" is mapped to FAILED, so the server
                        // message is toasted. Examples are null data, or a value that cannot be
                        // read as a string.
                        try {
                            status = result.data.get("result")?.asString
                        } catch (e: Exception) {
                            status = FAILED
                        }
                        // Example: {"result":"exitHiBill"} opens the repayment dialog. A missing
                        // key leaves status null and hits the empty else branch, so nothing is
                        // shown.
                        when (status) {
                            SUCCESS -> {
                                view?.showDeactivateDialog()
                            }
                            FAILED -> {
                                ToastUtils.showInCenter(result.message)
                            }
                            EXIT_FUND_ACCOUNT -> {
                                view?.showWithDrawDialog()
                            }
                            EXIT_HI_BILL -> {
                                view?.showRepaymentDialog()
                            }
                            else -> {

                            }
                        }
                    } else {
                        // status is still null here, so a null result toasts null.
                        ToastUtils.showInCenter(result?.message ?: status)
                    }
                }

                override fun onFailed(code: Int, message: String?) {
                    view?.hideLoading()
                    ToastUtils.showInCenter(message)
                }

            })
    }

    /**
     * optType "2" performs the deactivation on the same endpoint. The reply handling matches
     * queryAccountStatus except that "success" calls deactivateSuccess.
     */
    override fun deactivateAccount() {
        view?.showLoading(false)
        HopReq.createCancellableReq(view as LifecycleOwner?)
            .api("1.0.0/zalrerio.crm.mall.user.accountCancellation")
            .addNonNullParam("optType", "2")
            .start(object : ReqCallback<JsonObject>() {
                override fun onSuccess(result: HttpRes<JsonObject>?) {
                    view?.hideLoading()
                    var status: String? = null
                    if (result?.success == true) {
                        try {
                            status = result.data.get("result")?.asString
                        } catch (e: Exception) {
                            status = FAILED
                        }
                        when (status) {
                            SUCCESS -> {
                                view?.deactivateSuccess()
                            }
                            FAILED -> {
                                ToastUtils.showInCenter(result.message)
                            }
                            EXIT_FUND_ACCOUNT -> {
                                view?.showWithDrawDialog()
                            }
                            EXIT_HI_BILL -> {
                                view?.showRepaymentDialog()
                            }
                            else -> {

                            }
                        }
                    } else {
                        ToastUtils.showInCenter(result?.message ?: status)
                    }
                }

                override fun onFailed(code: Int, message: String?) {
                    view?.hideLoading()
                    ToastUtils.showInCenter(message)
                }

            })
    }

    /**
     * The profile is passed to showPayPasswordState, which receives null whenever no data came
     * back.
     */
    override fun getUserProfile() {
        view?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.user.getUserProfile").onMainThread()
            .cancelRequestOnStop(view as LifecycleOwner?)
            .propose(object :
                BaseRequest.ResponseCallback<BaseResponse<UserProfile>>() {
                override fun onSuccess(
                    response: BaseResponse<UserProfile>?,
                    fromCache: Boolean
                ) {
                    view?.hideLoading()
                    if (response?.data != null) {
                        view?.showPayPasswordState(response.data)
                    } else {
                        view?.showPayPasswordState(null)
                        // A null response has no message of its own, so the generic
                        // DataException.DATA_NULL message is toasted instead.
                        ToastUtils.showShortToast(if (response == null) DataException.DATA_NULL().message else response.message)
                    }
                }

                // This callback's parameter is a non-null Throwable, unlike the nullable one in
                // queryBindPhone.
                override fun onFailure(throwable: Throwable) {
                    view?.hideLoading()
                    ToastUtils.showShortToast(throwable.message)
                }

            })
    }

    /**
     * start and destroy do nothing; the requests above are bound to the view's lifecycle instead.
     */
    override fun start() {
    }

    override fun destroy() {
    }

    /**
     * These values are matched against the "result" string returned by the accountCancellation
     * endpoint.
     */
    companion object {
        private const val SUCCESS = "success"
        private const val FAILED = "fail"
        private const val EXIT_FUND_ACCOUNT = "exitFundAccount"
        private const val EXIT_HI_BILL = "exitHiBill"
    }

}
