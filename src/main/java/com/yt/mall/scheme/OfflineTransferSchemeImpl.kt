package com.yt.mall.scheme

import android.app.Activity

import com.yt.mall.standardpay.ZalrerioPay

class OfflineTransferSchemeImpl : IMallSchemeService() {

    companion object {

        @JvmField
        val INSTANCE: IMallSchemeService = OfflineTransferSchemeImpl()

    }

    override fun startActivityAndNeedWating(context: Activity?, params: Map<String, String>?, reqParams: HashMap<String, Any>): Boolean {
        //入参
        val outBizNo = params?.get("outBizNo")
        val buId = if (params != null && params.get("buId") != null) {
            params.get("buId")
        } else {
            0
        }
        val buSubId = if (params != null && params.get("buSubId") != null) {
            params.get("buSubId")
        } else {
            1
        }
        val isEdit = if (params != null && params.get("isEdit") != null) {
            params.get("isEdit")
        } else {
            false
        }
        // outBizNo is null when params is null or has no "outBizNo" key, and it is passed to
        // ZalrerioPay as is.
        ZalrerioPay.offlineTransferAccount(context, outBizNo)
        // Always returns false once the transfer has been handed to ZalrerioPay.
        return false
    }
}
