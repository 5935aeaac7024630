/*
 * Copies the itemId and storeId arguments from the fragment's Bundle into its fields. It also
 * reports each argument's type code, keyed by name. If there is no Bundle, both fields keep their
 * current values. If a key is absent, an error is logged and that field keeps its current value.
 */
package cn.zalrerio.detail.evaluate;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

public class EvaluateWrapperFragment$$ArgsInjector implements ArgsInjector {
  @Override
  public void inject(Object obj) {
    // A cast that throws ClassCastException if obj is not an EvaluateWrapperFragment.
    EvaluateWrapperFragment substitute = (EvaluateWrapperFragment)obj;
    Bundle bundle = substitute.getArguments();
    if (null == bundle) {
      return;
    }
    JsonMarshaller serializationService = Nav.getService(JsonMarshaller.class);
    if (bundle.containsKey("itemId")) {
      substitute.itemId = bundle.getString("itemId");
    } else {
      Log.e("Nav", "itemId" + " --- " + "This parameter may be unnecessary");
    }
    if (bundle.containsKey("storeId")) {
      substitute.storeId = bundle.getString("storeId");
    } else {
      Log.e("Nav", "storeId" + " --- " + "This parameter may be unnecessary");
    }
  }

  @Override
  public Map<String, Integer> getParamTypes() {
    // LinkedHashMap keeps insertion order, so callers see itemId before storeId.
    Map<String, Integer> params = new LinkedHashMap<>();
    // 8 is the type code of the String arguments
    params.put("itemId", 8);
    params.put("storeId", 8);
    return params;
  }
}
