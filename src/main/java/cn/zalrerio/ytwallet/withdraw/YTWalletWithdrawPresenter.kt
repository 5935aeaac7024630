/*
 * Drives the withdrawal screen over the network. start loads the bound bank cards and the account
 * balance in parallel and merges them into one WithdrawData. checkPswIsExist asks whether the user
 * has a payment password, and submit sends the withdrawal request. Each entry point returns early
 * with a view message when the network is unavailable. Requests are tied to the view's lifecycle,
 * so the view passed in must also be a LifecycleOwner or the casts throw.
 */
package cn.zalrerio.ytwallet.withdraw

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.ytwallet.model.BindBankCard
import cn.zalrerio.ytwallet.model.UserProfile
import cn.zalrerio.ytwallet.model.WithdrawData

import com.google.gson.reflect.TypeToken
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class YTWalletWithdrawPresenter(private var mView: YTWalletWithdrawContract.View) : YTWalletWithdrawContract.Presenter {

    override fun start() {
        // With no network, the full no-network state is shown and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
       val bindFlowable = HopReq.createCancellableReq(mView as LifecycleOwner)
                //查询银行卡
            .api("1.0.0/zalrerio.pay.witness.bankcard.queryBankCard")
                .addParam("status", 2)
                .addParam("subjectType", 1)
                .startRx<List<BindBankCard>>(object : TypeToken<List<BindBankCard>>() {}.type)
       val dataFlowable = HopReq.createCancellableReq(mView as LifecycleOwner)
                //查询余额
            .api("1.0.0/zalrerio.account.getAmount")
                .addParam("type", 1)
                .startRx(WithdrawData::class.java)
        // zip waits for both responses and pairs them, and an error in either stream reaches
        // showError instead. An empty card list or a missing balance is turned into an error
        // carrying that response's message, so setData only receives balance data with bindList
        // filled in.
        Flowable.zip(bindFlowable, dataFlowable, BiFunction<HttpRes<List<BindBankCard>>, HttpRes<WithdrawData>, WithdrawData> { t1, t2 ->
            if (t1.data.isNullOrEmpty()) {
                throw Throwable(t1.message)
            }
            if (t2.data == null) {
                throw Exception(t2.message)
            }
            // Attaches the card list to the balance object, so the view gets one combined model.
            t2.data?.bindList = t1.data
            t2.data!!
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.setData(it)
                }, Consumer {
                    mView.showError(it.message)
                })
    }

    override fun checkPswIsExist() {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.toastRemind("网络开小差了～")
            return
        }
        mView.showLoading(true)
        HopReq.createReq()
                //获取用户是否设置过支付密码
                .api("1.0.0/ustone.user.getUserProfile")
                .cancelOnStop(mView as LifecycleOwner)
                .start(object: ReqCallback<UserProfile?>() {

                    override fun onFailed(code: Int, msg: String?) {
                        mView.toastRemind(msg)
                    }

                    override fun onSuccess(httpRes: HttpRes<UserProfile?>?) {
                        // A missing response, body or flag counts as no payment password set.
                        mView.checkPswExistResult(httpRes?.data?.existPayPwd ?: false)
                    }

                })
    }

    override fun submit(outBizNo: String, bindId: Long?, amount: Long?, psw: String?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.toastRemind("网络开小差了～")
            return
        }
        mView.showLoading(true)
        HopReq.createReq()
                //提交提现信息
                .api("1.0.0/zalrerio.paycenter.withdraw.withdrawApply")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("buId", "0")
                .addParam("cardBindId", bindId)  //银行卡唯一标示
                .addParam("extraContext", null)
                .addParam("outBizNo", outBizNo)
                .addParam("payPassword", psw)  //支付密码
                .addParam("requestSourceType", "shop")
                .addParam("withdrawAmount", amount)  //总额(LONG)
                .addParam("withdrawChannel", "hpcWitness")
                .addParam("withdrawType", "toBankCard")
                .allowResNull(true)
                .start(object: ReqCallback<Any?>() {

                    // Every failure, whatever its code, is routed to pswError, and the view
                    // decides how to present it.
                    override fun onFailed(code: Int, msg: String?) {
                        mView.hideLoading()
                        mView.pswError(code, msg)
                    }

                    override fun onSuccess(httpRes: HttpRes<Any?>?) {
                        mView.hideLoading()
                        mView.withdrawSuccess()
                    }

                })
    }

    /**
     * Nothing is released here, because requests are cancelled through the view's lifecycle.
     */
    override fun destroy() {
    }

}
