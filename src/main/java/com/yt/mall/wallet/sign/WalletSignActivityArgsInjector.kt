/*
 * When WalletSignActivity calls Nav.inject, this copies the "outBizNo" string extra from the
 * activity's intent into mOutBizNo.
 */
package com.yt.mall.wallet.sign

import android.util.Log

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `WalletSignActivity$$ArgsInjector` : ArgsInjector {
    override fun getParamTypes(): Map<String, Int> {
        val result = LinkedHashMap<String, Int>()
        result["outBizNo"] = 8
        return result
    }

    override fun inject(target: Any) {
        val activity = target as WalletSignActivity
        // Without any extras it returns early and leaves mOutBizNo null.
        val extras = activity.intent.extras ?: return
        val marshaller = Nav.getService(JsonMarshaller::class.java)
        // A missing key is only logged, and the field keeps its previous value.
        if (extras.containsKey("outBizNo")) {
            activity.mOutBizNo = extras.getString("outBizNo") 
        } else {
            Log.e("Nav", "mOutBizNo --- This parameter may be unnecessary")
        }
    }
}
