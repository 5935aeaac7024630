/*
 * Reads the "tradeId" extra of the launching Intent into the activity's mTradeId field, and
 * declares that key as the only parameter this injector knows.
 */
package com.yt.mall.order.qualification

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

/**
 * 从 Intent extras 中为 [QualificationActivity] 注入参数
 */
class `QualificationActivity$$ArgsInjector` : ArgsInjector {

    override fun getParamTypes(): MutableMap<String, Int> {
        return LinkedHashMap<String, Int>().apply {
            this.put("tradeId", 8)
        }
    }

    override fun inject(o: Any?) {
        val activity = o as QualificationActivity
        // With no extras bundle at all, injection stops here and mTradeId keeps whatever value it
        // already had.
        val extras = activity.intent.extras ?: return
        val jsonMarshaller = Nav.getService(JsonMarshaller::class.java)

        if (extras.containsKey("tradeId")) {
            activity.mTradeId = extras.getString("tradeId")
        } else {
            Log.e("Nav", "mTradeId --- This parameter may be unnecessary")
        }
    }
}
