/*
 * Reads the mini-program userName and path from the payInfo JSON and launches that mini program
 * through the WeChat SDK. Unparseable JSON and a missing, non-text or empty userName all end the
 * payment with the pay-info error. When WeChat is not installed, only a reminder is raised.
 */
package com.yt.mall.standardpay.paychannel

import android.app.Activity
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yt.mall.standardpay.PayConstants
import com.yt.mall.standardpay.R
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

/**
 * 微信小程序支付：payInfo 为渠道的 wxAppletModel(小程序原始id userName 与页面 path)，
 * 拉起小程序后由收银台 onResume 查询支付结果
 */
class WxAppletPayChannel : IPayChannel {
    private var payChannelKey: String? = null

    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }

    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        // Any parse failure becomes null, so it falls through to the same pay-info error as a
        // missing field.
        val model = try {
            JsonUtil.jsonToBean(payInfo, JsonObject::class.java)
        } catch (e: Exception) {
            null
        }
        val userName = model?.get("userName")?.takeIf { it.isJsonPrimitive }?.asString
        if (userName.isNullOrEmpty()) {
            ZalrerioPay.payErrorFinish(ResourceUtil.getString(R.string.standardpay_pay_info_error))
            return
        }
        val api = WXAPIFactory.createWXAPI(activity, PayConstants.wxAppID)
        if (!api.isWXAppInstalled) {
            ZalrerioPay.payErrorRemind("未安装微信，请安装后重试")
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        // The path may be absent; the request is then sent with a null path.
        req.path = model?.get("path")?.takeIf { it.isJsonPrimitive }?.asString
        // Always opens the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }
}
