/*
 * Copies the launch extras of a LoanRepayListActivity into its fields: "productCode" is read as a
 * string and "status" as an int, and an error is logged for each key that is absent. getParamTypes
 * reports the same two keys with numeric type codes, in declaration order.
 */
package cn.zalrerio.mall.loan.repay

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

/**
 * ==LoanRepayListActivity==
 * <pre>
 *     mProductCode:String = "productCode"
 *     mStatus:int = "status"
 * </pre>
 */
class `LoanRepayListActivity$$ArgsInjector` : ArgsInjector {
    override fun getParamTypes(): Map<String, Int> {
        return linkedMapOf("productCode" to 8, "status" to 3)
    }

    override fun inject(target: Any) {
        target as LoanRepayListActivity
        // With no extras bundle the method returns at once, so both fields keep their null
        // defaults and nothing is logged.
        val bundle = target.intent.extras ?: return
        val marshaller = Nav.getService(JsonMarshaller::class.java)
        if (bundle.containsKey("productCode")) {
            target.mProductCode = bundle.getString("productCode")
        } else {
            Log.e("Nav", "mProductCode --- This parameter may be unnecessary")
        }
        if (bundle.containsKey("status")) {
            target.mStatus = bundle.getInt("status")
        } else {
            Log.e("Nav", "mStatus --- This parameter may be unnecessary")
        }
    }
}
