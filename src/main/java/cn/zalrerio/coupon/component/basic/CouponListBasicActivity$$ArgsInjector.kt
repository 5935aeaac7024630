/*
 * Copies the itemIdList extra from the activity's Intent into CouponListBasicActivity.itemIdList,
 * decoding it from a JSON string with the JsonMarshaller service. The activity calls this through
 * Nav.inject before its first load, so the list is ready for that request.
 */
package cn.zalrerio.coupon.component.basic

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav
import com.zalrerio.nav.TypeToken

/**
 * 从 Intent 参数注入 itemIdList
 */
class `CouponListBasicActivity$$ArgsInjector` : ArgsInjector {
    override fun inject(any: Any?) {
        val target = any as CouponListBasicActivity
        val intent = target.intent
        // Without extras nothing is assigned, and itemIdList stays null.
        val bundle = intent.extras ?: return
        val jsonMarshaller: JsonMarshaller? = Nav.getService(JsonMarshaller::class.java)
        if (bundle.containsKey("itemIdList")) {
            if (jsonMarshaller != null) {
                // The anonymous TypeToken subclass carries the generic List<Long> type, so the
                // JSON array decodes to Longs.
                target.itemIdList = jsonMarshaller.fromJson<List<Long>>(bundle.getString("itemIdList"), (object : TypeToken<List<Long>>() {}).type) as List<Long>?
            } else {
                Log.e("Nav", "must implements com.zalrerio.nav.ArgsInjector to inject an Object argument")
            }
        } else {
            Log.e("Nav", "itemIdList --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): MutableMap<String, Int> {
        val map: MutableMap<String, Int> = LinkedHashMap()
        map["itemIdList"] = 9
        return map
    }
}
