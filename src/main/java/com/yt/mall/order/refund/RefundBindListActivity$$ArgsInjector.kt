/*
 * Copies launch extras from the activity's intent into its fields: the refund card type as a
 * string, the select-mode flag as a boolean and the selected id as a long. A null extras bundle
 * skips all three. Each missing key is only logged and leaves that field at its declared default.
 */
package com.yt.mall.order.refund

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `RefundBindListActivity$$ArgsInjector` : ArgsInjector {
  override fun getParamTypes(): Map<String, Int> {
    // LinkedHashMap keeps the parameter names in the order they are put.
    val map = LinkedHashMap<String, Int>()
    map.put("refundCardType", 8)
    map.put("isSelectMode", 0)
    map.put("selectedId", 4)
    return map
  }
  
  override fun inject(target: Any?) {
    // The cast throws if the target is not a RefundBindListActivity.
    val t = target as RefundBindListActivity
    val bundle = t.getIntent().getExtras()
    if (bundle == null) {
      return
    }

    val s = Nav.getService(JsonMarshaller::class.java)

    if (bundle.containsKey(RefundBindListActivity.EXTRA_REFUND_CARD_TYPE)) {
      t.mRefundCardType = bundle.getString(RefundBindListActivity.EXTRA_REFUND_CARD_TYPE)
    } else {
      Log.e("Nav", "mRefundCardType --- This parameter may be unnecessary")
    }

    if (bundle.containsKey(RefundBindListActivity.EXTRA_KEY_SELECT)) {
      t.isSelectMode = bundle.getBoolean(RefundBindListActivity.EXTRA_KEY_SELECT)
    } else {
      Log.e("Nav", "isSelectMode --- This parameter may be unnecessary")
    }

    if (bundle.containsKey(RefundBindListActivity.EXTRA_KEY_SELECTED_ID)) {
      // If the extra was stored as something other than a long, Bundle.getLong returns 0 here
      // rather than leaving null.
      t.selectedId = bundle.getLong(RefundBindListActivity.EXTRA_KEY_SELECTED_ID)
    } else {
      Log.e("Nav", "selectedId --- This parameter may be unnecessary")
    }

  }
}
