/*
 * Copies the productCode extra from LoanMainActivity's launching intent into mProductCode when
 * Nav.inject runs. getParamTypes reports that single key with its type code.
 */
package cn.zalrerio.mall.loan.main

import android.util.Log

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

import java.util.LinkedHashMap

class `LoanMainActivity$$ArgsInjector`: ArgsInjector {
    override fun inject(activity: Any?) {
        val act = activity as LoanMainActivity
        // With no extras, nothing is set and mProductCode stays null, so the activity finishes
        // itself.
        var bundle = act.intent.extras ?: return
        val json = Nav.getService(JsonMarshaller::class.java)
        if (bundle.containsKey("productCode")) {
            act?.mProductCode = bundle.getString("productCode")
        } else {
            // A missing key is only logged, and the field is left unchanged.
            Log.e("Nav", "mProductCode --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): MutableMap<String, Int> {
        val params = LinkedHashMap<String, Int>()
        params["productCode"] = 8
        return params
    }

}
