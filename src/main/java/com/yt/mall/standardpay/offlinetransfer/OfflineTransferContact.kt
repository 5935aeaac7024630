/*
 * Defines the contract between the offline transfer screen and its presenter. The presenter loads
 * transfer details into the view through setData and reports the outcome of a save through
 * setSubmitResult. The view supplies the record id.
 */
package com.yt.mall.standardpay.offlinetransfer

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.standardpay.response.OfflineTransferResp

object OfflineTransferContact {
    interface View : BaseView<Presenter> {
        val offlineTransferId: Long

        fun setSubmitResult(result: Boolean)

        fun setData(data: OfflineTransferResp?)
    }

    interface Presenter : BasePresenter {

        /**
         * 获取线下支付详细信息
         */
        fun getOfflineTransferInfo(outBizNo: String?, payNum: String?)

        /**
         * 保存
         */
        fun saveOfflineTransferInfo(bankCardNo: String?, userName: String?, contactPhone: String?, proofImg: String?, payNum: String?)
    }
}
