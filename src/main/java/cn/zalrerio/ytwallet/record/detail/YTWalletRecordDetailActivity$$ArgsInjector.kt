/*
 * Copies the detailId extra from the activity's intent into its mDetailId field, and reports the
 * type code for that key.
 */
package cn.zalrerio.ytwallet.record.detail

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `YTWalletRecordDetailActivity$$ArgsInjector` : ArgsInjector {
    override fun inject(target: Any) {
        val `_target` = target as YTWalletRecordDetailActivity
        // With no extras at all, the method returns early and mDetailId is left as it was.
        val bundle = `_target`.getIntent().getExtras() ?: return
        val marshaller = Nav.getService(JsonMarshaller::class.java)
        if (bundle.containsKey("detailId")) {
            `_target`.mDetailId = bundle.getLong("detailId")
        } else {
            Log.e("Nav", "mDetailId --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): Map<String, Int> {
        val types = mutableMapOf<String, Int>()
        types.put("detailId", 4)
        return types
    }
}
