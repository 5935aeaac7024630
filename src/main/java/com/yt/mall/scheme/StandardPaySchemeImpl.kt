/*
 * Reads payment parameters from a scheme's params map, optionally replaced by values from a JSON
 * "payParams" string, and starts a ZalrerioPay payment. A callback handed to ZalrerioPay then
 * routes the user by the result: to a returned url when there is one, otherwise, for the standard
 * cashier scene only, by result code, pay channel and cashier type. The method returns false once
 * the payment has been started.
 */
package com.yt.mall.scheme

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.zalrerio.nav.Nav
import com.zalrerio.nav.TypeToken
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.mall.standardpay.PayCallBack
import com.yt.utils.JsonUtil

class StandardPaySchemeImpl : IMallSchemeService() {

    companion object {

        @JvmField
        val INSTANCE: IMallSchemeService = StandardPaySchemeImpl()

    }

    /**
     * Each local starts from the same-named key in params and is null when params is null or lacks
     * that key.
     */
    override fun startActivityAndNeedWating(context: Activity?, params: Map<String, String>?, reqParams: HashMap<String, Any>): Boolean {
        //入参
        var outBizNoList = params?.get("outBizNoList")
        var cashierScene = params?.get("cashierScene")
        var extraContext = params?.get("extraContext")
        var token = params?.get("token")
        var parentOrderId = params?.get("parentOrderId")
        try {
            // When payParams yields a non-empty map, all five values are replaced from it, so a
            // key missing from that map becomes null; any exception leaves the top-level values in
            // place.
            val payParamsMap = JsonUtil.jsonToMap<String, String>(params?.get("payParams"),
                    object : TypeToken<Map<String, String>>() {}.type)
            if (payParamsMap.isNotEmpty()) {
                outBizNoList = payParamsMap["outBizNoList"]
                cashierScene = payParamsMap["cashierScene"]
                extraContext = payParamsMap["extraContext"]
                token = payParamsMap["token"]
                parentOrderId = payParamsMap["parentOrderId"]
            }
        } catch (e: Exception) {

        }

        // The callback reads cashierScene when it runs, so it sees the value left after the
        // payParams override.
        val payCallBack = object : PayCallBack {
            override fun payResult(context: Context?, result: Map<String, Any?>?) {
                val resultUrl = result?.get("url") as? String
                if (!TextUtils.isEmpty(resultUrl)) {
                    Nav.from(context).to(resultUrl)
                } else {
                    // Code-based routing only applies to the "zalrerioPayStandardCashier" scene;
                    // other scenes without a url navigate nowhere.
                    if (cashierScene == "zalrerioPayStandardCashier") {
                        val code = result?.get("code") as? String
                        val orderNo = result?.get("orderId") as? String
                        val amount = result?.get("orderPrice") as? String
                        val payChanel = result?.get("payChannelKey") as? String
                        val count = result?.get("cashierType") as? String
                        when (code) {
                            "200" -> {
                                // Example: code "200" with payChannelKey "offlineTransfer" opens
                                // the order list with subType=0, as does any cashierType other
                                // than "single", including null; only a single-cashier payment
                                // through another channel opens the success page with order number
                                // and amount.
                                if ("myBankTransfer" == payChanel || "offlineTransfer" == payChanel || count != "single") {
                                    Nav.from(context).to("hipacapp://mall/ShopOrder?subType=0")
                                } else {
                                    Nav.from(context).to("hipacapp://mall/PaySuccess?orderNum=" + orderNo + "&amount=" + amount)
                                }
                            }
                            "400", "500" -> {
                                // Any other code, including null, navigates nowhere.
                                Nav.from(context).to("hipacapp://mall/ShopOrder?subType=2")
                            }
                        }
                    }
                }
            }
        }
        // A non-empty token selects the token overload, which is not given outBizNoList,
        // cashierScene or extraContext.
        if (token.isNullOrEmpty()) {
            ZalrerioPay.pay(context, outBizNoList, cashierScene, extraContext, payCallBack, parentOrderId)
        } else {
            ZalrerioPay.pay(context, token, payCallBack, parentOrderId)
        }
        return false
    }

}
