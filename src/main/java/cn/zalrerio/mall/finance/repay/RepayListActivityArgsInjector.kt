/*
 * Copies the status extra from the launching intent into RepayListActivity.mStatus when Nav.inject
 * runs in processBeforeSetContent. getParamTypes declares that one parameter with type code 3.
 */
package cn.zalrerio.mall.finance.repay

import android.util.Log

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

import java.util.LinkedHashMap

class `RepayListActivity$$ArgsInjector` : ArgsInjector {
    override fun getParamTypes(): Map<String, Int> {
        val map = LinkedHashMap<String, Int>()
        map[RepayListActivity.EXTRA_STATUS] = 3
        return map
    }

    override fun inject(target: Any) {
        val _target = target as RepayListActivity
        val intent = _target.intent
        val extras = intent.extras
        // Without extras mStatus stays null, and the activity then finishes for lack of a title.
        if (extras == null) {
            return
        }
        val _marshaller = Nav.getService(JsonMarshaller::class.java)
        // A missing key only logs an error and leaves mStatus null.
        if (extras.containsKey(RepayListActivity.EXTRA_STATUS)) {
            _target.mStatus = extras.getInt(RepayListActivity.EXTRA_STATUS)
        } else {
            Log.e("Nav", "mStatus --- This parameter may be unnecessary")
        }
    }
}
