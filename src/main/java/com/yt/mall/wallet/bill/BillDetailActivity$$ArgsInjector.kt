/*
 * Copies the "billId" intent extra into the BillDetailActivity's mBillId field, and reports the
 * parameters it handles as a name-to-code map. It returns early, changing nothing, when the intent
 * has no extras at all.
 */
package com.yt.mall.wallet.bill

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav
import java.util.LinkedHashMap

class `BillDetailActivity$$ArgsInjector` : ArgsInjector {

  override fun getParamTypes(): Map<String, Int> {
    val paramTypes = LinkedHashMap<String, Int>()
    paramTypes["billId"] = 3
    return paramTypes
  }

  override fun inject(target: Any) {
    val activity = target as BillDetailActivity
    val extras = activity.intent.extras ?: return
    val marshaller = Nav.getService(JsonMarshaller::class.java)
    // If the key is absent, only a log line is written and mBillId stays at its default of 0.
    if (extras.containsKey("billId")) {
      activity.mBillId = extras.getInt("billId")
    } else Log.e("Nav", "mBillId --- This parameter may be unnecessary")
  }
}
