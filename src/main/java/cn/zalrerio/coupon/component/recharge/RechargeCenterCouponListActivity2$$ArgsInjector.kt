/*
 * Fills the activity's rechargeQuery from its launching intent by parsing the JSON string under
 * "queryRechargeCoupon" into a RechargeQuery, using the JsonMarshaller service that Nav supplies.
 * With no extras it returns at once, and a missing key or missing service only logs, so the field
 * keeps its previous value.
 */
package cn.zalrerio.coupon.component.recharge

import android.util.Log

import cn.zalrerio.coupon.model.RechargeQuery

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav
import com.zalrerio.nav.TypeToken

import java.util.LinkedHashMap

class `RechargeCenterCouponListActivity2$$ArgsInjector` : ArgsInjector {
  override fun inject(target: Any) {
    var substitute: RechargeCenterCouponListActivity2 = target as RechargeCenterCouponListActivity2
    val bundle = substitute.intent.extras ?: return
    
    var serializationService: JsonMarshaller? =
    Nav.getService(JsonMarshaller::class.java)
    if (bundle.containsKey("queryRechargeCoupon")) {
      if (serializationService != null) {
        substitute.rechargeQuery = serializationService.fromJson(bundle.getString("queryRechargeCoupon"), object: TypeToken<RechargeQuery>(){}.type) as RechargeQuery?;
      } else {
        Log.e("Nav", "must implements com.zalrerio.nav.ArgsInjector to inject an Object argument");
      }
    } else {
      Log.e("Nav", "rechargeQuery --- This parameter may be unnecessary");
    }
  }
  //key:参数名 value:参数类型
  override fun getParamTypes(): MutableMap<String, Int> = LinkedHashMap<String, Int>().apply {
    // This must name the same key that inject reads, or the two disagree about which extra carries
    // the query.
    put("queryRechargeCoupon", 9);
  }
}
