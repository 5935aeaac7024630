/*
 * Receives WeChat Open SDK callbacks and turns pay responses into WXPayEvent posts on EventBus.
 * The SDK API is built from PayConstants.wxAppID in onCreate and gets each incoming intent, at
 * creation and in onNewIntent, and the SDK then calls onResp. The activity finishes after every
 * response, pay or not.
 */
package com.yt.mall.standardpay

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zalrerio.codeless.agent.PluginAgent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yt.mall.standardpay.event.WXPayEvent
import com.yt.util.Logs

import org.greenrobot.eventbus.EventBus

open class WXPayEntryDefaultActivity : AppCompatActivity(), IWXAPIEventHandler {

    companion object {
        const val TAG = "com.yt.mall.standardpay.WXPayEntryDefaultActivity"
    }

    private var api: IWXAPI? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // wxAppID must already be set; the API is kept so onNewIntent can pass later intents to
        // it.
        api = WXAPIFactory.createWXAPI(this, PayConstants.wxAppID)
        api?.handleIntent(intent,this)
        PluginAgent.onActivityCreate(this)
    }


    override fun onResp(baseResp: BaseResp?) {
        Logs.d(TAG, "onPayFinish, errCode = " + baseResp?.errCode)
        // Only pay-type responses post an event; others post nothing but still reach finish.
        baseResp?.apply resp@{
            if (this.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // ERR_COMM, ERR_USER_CANCEL and ERR_OK map to ERROR, CANCEL and SUCCESS, and any
                // other code posts UNKNOWN; each event carries errStr as msg.
                when (this.errCode) {
                    BaseResp.ErrCode.ERR_COMM -> WXPayEvent().apply {
                        paySuccess = WXPayEvent.ERROR
                        this.msg = this@resp.errStr
                        EventBus.getDefault().post(this)
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> WXPayEvent().apply {
                        paySuccess = WXPayEvent.CANCEL
                        this.msg = this@resp.errStr
                        EventBus.getDefault().post(this)
                    }
                    BaseResp.ErrCode.ERR_OK -> WXPayEvent().apply {
                        paySuccess = WXPayEvent.SUCCESS
                        this.msg = this@resp.errStr
                        EventBus.getDefault().post(this)
                    }
                    else -> WXPayEvent().apply {
                        paySuccess = WXPayEvent.UNKNOWN
                        this.msg = this@resp.errStr
                        EventBus.getDefault().post(this)
                    }

                }
            }
        }
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent the SDK is about to handle.
        setIntent(intent)
        api?.handleIntent(intent, this)
        PluginAgent.onActivityNewIntent(this)
    }

    override fun onReq(req: BaseReq?) {

    }


}
