/*
 * Loads the bank list for the bank-selection screen and hands results back to the view through
 * BankListContract. Both load methods first show loading. They then return the list already held
 * in BankHelper.mBankList if there is one, report no network if offline, and otherwise request the
 * list. A successful non-empty reply is stored in BankHelper.mBankList with nulls dropped, and
 * then the view is told to update. getBankList also sorts the reply by pinyin on an IO thread
 * before delivering it on the main thread, while getBankListSimple keeps the server's order.
 */
package com.yt.mall.order.refund

import androidx.lifecycle.LifecycleOwner

import com.google.gson.reflect.TypeToken
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.mall.order.BankHelper
import com.yt.mall.order.model.BankInfo
import com.yt.util.NetworkUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections

class BankListPresenter(private var mView: BankListContract.View) : BankListContract.Presenter {

    override fun start() {
    }

    override fun getBankList() {
        // Loading is not hidden here; in BankListSimpleActivity, each callback reached below hides
        // it.
        mView.showLoading(true)
        when {
            // The shared cache short-circuits every call after a successful load, so no request is
            // made while BankHelper.mBankList stays non-empty.
            !BankHelper.mBankList.isNullOrEmpty() -> {
                mView.updateBankList()
                return
            }
            !NetworkUtil.isNetworkAvailable(AppCoreRuntime.context) -> {
                mView.showNoNetwork()
                return
            }
            else -> {
                // The view must also be a LifecycleOwner or the cast throws; cancelOnStop ties the
                // request to that lifecycle.
                HopReq.createReq()
                        .cancelOnStop(mView as LifecycleOwner)
                        .api("1.0.0/zalrerio.paycenter.refundCard.bankList")
                        .startRx<List<BankInfo?>?>(object :
                                TypeToken<List<BankInfo?>?>() {}.type)
                        .subscribeOn(Schedulers.io())
                        .map { bankListHttpRes: HttpRes<List<BankInfo?>?> ->
                            if (!bankListHttpRes.data.isNullOrEmpty()) {
                                // sort by pinyin; entries without pinyin are placed first
                                Collections.sort(bankListHttpRes.data,
                                        object : Comparator<BankInfo?> {
                                            override fun compare(bank: BankInfo?, bank2: BankInfo?): Int {
                                                // Entries whose pinyin is null or empty compare
                                                // equal to each other and before all the others.
                                                if (bank?.pinyin.isNullOrEmpty() || bank2?.pinyin.isNullOrEmpty()) {
                                                    // For example, pinyin "" against "abc" gives -1 and
                                                    // "abc" against null gives 1, so the entry without
                                                    // pinyin sorts first.
                                                    return if (!bank?.pinyin.isNullOrEmpty()) 1 else if (bank2?.pinyin.isNullOrEmpty()) 0 else -1
                                                }

                                                // Both pinyin values are non-empty here, so this is
                                                // plain case-sensitive String ordering, e.g. "abc"
                                                // before "bcd". The null fallbacks are not reached.
                                                return bank?.pinyin?.compareTo(bank2?.pinyin
                                                        ?: "") ?: 0
                                            }
                                        })
                            }

                            bankListHttpRes
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ReqCallback<List<BankInfo?>?>() {
                            override fun onFailed(code: Int, msg: String?) {
                                mView.showError(msg)
                            }

                            override fun onSuccess(res: HttpRes<List<BankInfo?>?>?) {
                                // A successful reply with null or empty data is shown as an error,
                                // so the cache is never set from an empty reply.
                                if (res?.data.isNullOrEmpty()) {
                                    mView.showError("获取数据错误，请重试～")
                                } else {
                                    // filterNotNull drops null entries; later calls to either load
                                    // method return this stored list without a request.
                                    BankHelper.mBankList = res?.data?.filterNotNull()
                                    mView.updateBankList()
                                }

                            }
                        })
            }
        }

    }

    override fun getBankListSimple() {
        mView.showLoading(true)
        when {
            !BankHelper.mBankList.isNullOrEmpty() -> {
                mView.updateBankList()
                return
            }
            !NetworkUtil.isNetworkAvailable(AppCoreRuntime.context) -> {
                mView.showNoNetwork()
                return
            }
            else -> {
                HopReq.createReq()
                        .api("1.0.0/zalrerio.paycenter.refundCard.bankList")
                        .cancelOnStop(mView as LifecycleOwner)
                        .start(object : ReqCallback<List<BankInfo?>?>() {
                            override fun onFailed(code: Int, msg: String?) {
                                mView.showError(msg)
                            }

                            override fun onSuccess(res: HttpRes<List<BankInfo?>?>?) {
                                if (res?.data.isNullOrEmpty()) {
                                    mView.showError("获取数据错误，请重试～")
                                } else {
                                    BankHelper.mBankList = res?.data?.filterNotNull()
                                    mView.updateBankList()
                                }

                            }
                        })
            }
        }
    }

    override fun destroy() {
    }

}
