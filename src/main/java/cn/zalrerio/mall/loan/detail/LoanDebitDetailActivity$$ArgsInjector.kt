/*
 * Copies the "iouNo" and "productCode" string extras from the launching intent into the activity's
 * fields, and reports both names to the nav library with the same type code. A missing extra only
 * logs an error and leaves its field unchanged.
 */
package cn.zalrerio.mall.loan.detail

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `LoanDebitDetailActivity$$ArgsInjector` : ArgsInjector {
  override fun getParamTypes(): Map<String, Int> {
    val paramTypes: MutableMap<String, Int> = LinkedHashMap()
    paramTypes["iouNo"] = 8
    paramTypes["productCode"] = 8
    return paramTypes
  }

  override fun inject(instance: Any) {
    val activity = instance as LoanDebitDetailActivity
    // With no extras bundle at all, nothing is logged and both fields keep their null defaults.
    val savedInstanceState = activity.intent.extras ?: return
    val serializationService = Nav.getService(JsonMarshaller::class.java)
    if (savedInstanceState.containsKey("iouNo")) {
      activity.mIouNo = savedInstanceState.getString("iouNo")
    } else {
      Log.e("Nav", "mIouNo --- This parameter may be unnecessary")
    }
    if (savedInstanceState.containsKey("productCode")) {
      activity.mProductCode = savedInstanceState.getString("productCode")
    } else {
      Log.e("Nav", "mProductCode --- This parameter may be unnecessary")
    }
  }
}
