/*
 * Fills EvaluateFragment's itemId, storeId and contentType from its argument bundle when
 * Nav.inject runs, and lists those parameters with type codes in declaration order. Without
 * arguments nothing is set. For each absent key an error is logged under the tag Nav and the field
 * keeps its value, so contentType stays 0 on a new fragment.
 */
package cn.zalrerio.detail.evaluate;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

public class EvaluateFragment$$ArgsInjector implements ArgsInjector {
  @Override
  public void inject(Object _target) {
    EvaluateFragment fragment = (EvaluateFragment) _target;
    Bundle bundle = fragment.getArguments();
    if (bundle == null) {
      return;
    }
    JsonMarshaller marshaller = Nav.getService(JsonMarshaller.class);
    if (bundle.containsKey("itemId")) {
      fragment.itemId = (java.lang.String) bundle.getString("itemId");
    } else {
      Log.e("Nav", "itemId --- This parameter may be unnecessary");
    }
    if (bundle.containsKey("storeId")) {
      fragment.storeId = (java.lang.String) bundle.getString("storeId");
    } else {
      Log.e("Nav", "storeId --- This parameter may be unnecessary");
    }
    if (bundle.containsKey("contentType")) {
      fragment.contentType = (int) bundle.getInt("contentType");
    } else {
      Log.e("Nav", "contentType --- This parameter may be unnecessary");
    }
  }

  @Override
  public Map<String, Integer> getParamTypes() {
    Map<String, Integer> types = new LinkedHashMap<>();
    types.put("itemId", 8);
    types.put("storeId", 8);
    types.put("contentType", 3);
    return types;
  }
}
