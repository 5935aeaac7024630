/*
 * Copies the "productCode" extra from the launching Intent into
 * LoanHistoryDebitsActivity.mProductCode when Nav.inject runs. getParamTypes reports that single
 * key to the navigation library.
 */
package cn.zalrerio.mall.loan.history

import android.os.Bundle
import android.util.Log

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `LoanHistoryDebitsActivity$$ArgsInjector` : ArgsInjector
{
    override fun inject(
        activity: Any
    ) {
        val target = activity as LoanHistoryDebitsActivity
        val extras: Bundle? = target.getIntent().extras
        // Without extras mProductCode stays null, and the activity then finishes.
        if (extras == null)
        {
            return
        }
        val service = Nav.getService(JsonMarshaller::class.java)
        if (extras.containsKey("productCode"))
        {
            target.mProductCode = extras.getString("productCode")
        }
        else
        {
            // A missing key is only logged, and the field keeps its previous value.
            Log.e("Nav", "mProductCode --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): MutableMap<String, Int>? {
        return mutableMapOf("productCode" to 8)
    }
}
