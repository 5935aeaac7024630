/*
 * Copies navigation arguments from a SkuFragment's Bundle into its fields. inject returns early
 * when the fragment has no arguments. It turns the "action" and "from" JSON strings into
 * Sku.Action and Sku.From through the JsonMarshaller service, and copies "itemId" and "storeId" as
 * plain strings. A missing key or a missing marshaller only logs and leaves that field as it was.
 * getParamTypes reports the same four keys, each with a type code.
 */
package cn.zalrerio.sku

import android.os.Bundle
import android.util.Log
import com.zalrerio.model.detail.sku.Sku
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav
import com.zalrerio.nav.TypeToken

public class `SkuFragment$$ArgsInjector` : ArgsInjector {
  public override fun inject(obj: Any?) {
    // The cast throws for any object that is not a SkuFragment, null included.
    val target: SkuFragment = obj as SkuFragment
    val arguments: Bundle = target.getArguments() ?: return
    // Looked up once and shared by both JSON arguments; when it is null, skuAction and skuFrom
    // keep their current values.
    val jsonMarshaller : JsonMarshaller? = Nav.getService(JsonMarshaller::class.java)
    if (arguments.containsKey("action")) {
      if (jsonMarshaller != null) {
        val value = arguments.getString("action")
        val typeToken = object : TypeToken<Sku.Action>() {}.type
        target.skuAction = jsonMarshaller.fromJson(value, typeToken) as Sku.Action?
      } else {
        Log.e("Nav", "must implements com.zalrerio.nav.ArgsInjector to inject an Object argument")
      }
    } else {
      Log.e("Nav", "skuAction --- This parameter may be unnecessary")
    }
    if (arguments.containsKey("from")) {
      if (jsonMarshaller != null) {
        val value = arguments.getString("from")
        val typeToken = object : TypeToken<Sku.From>() {}.type
        target.skuFrom = jsonMarshaller.fromJson(value, typeToken) as Sku.From?
      } else {
        Log.e("Nav", "must implements com.zalrerio.nav.ArgsInjector to inject an Object argument")
      }
    } else {
      Log.e("Nav", "skuFrom --- This parameter may be unnecessary")
    }
    if (arguments.containsKey("itemId")) {
      val value = arguments.getString("itemId")
      target.itemId = value
    } else {
      Log.e("Nav", "itemId --- This parameter may be unnecessary")
    }
    if (arguments.containsKey("storeId")) {
      val value = arguments.getString("storeId")
      target.storeId = value
    } else {
      Log.e("Nav", "storeId --- This parameter may be unnecessary")
    }
  }

  public override fun getParamTypes(): Map<String, Int> {
    val map = LinkedHashMap<String, Int>()
    // Insertion order matches inject. The two keys parsed as JSON share code 9, and the two read
    // as plain strings share code 8.
    map.put("action", 9)
    map.put("from", 9)
    map.put("itemId", 8)
    map.put("storeId", 8)
    return map
  }
}
