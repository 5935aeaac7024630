/*
 * Copies the itemId and storeId intent extras into the matching EvaluateActivity fields when
 * Nav.inject runs, and reports the parameter names with their type codes. With no extras nothing
 * changes; a missing key logs an error under the tag Nav and leaves that field as it was.
 */
package cn.zalrerio.detail.evaluate;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

public class EvaluateActivity$$ArgsInjector implements ArgsInjector {
  @Override
  public void inject(Object _target) {
    EvaluateActivity activity = (EvaluateActivity) _target;
    Bundle bundle = activity.getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    JsonMarshaller marshaller = Nav.getService(JsonMarshaller.class);
    if (bundle.containsKey("itemId")) {
      activity.itemId = (java.lang.String) bundle.getString("itemId");
    } else {
      Log.e("Nav", "itemId --- This parameter may be unnecessary");
    }
    if (bundle.containsKey("storeId")) {
      activity.storeId = (java.lang.String) bundle.getString("storeId");
    } else {
      Log.e("Nav", "storeId --- This parameter may be unnecessary");
    }
  }

  @Override
  public Map<String, Integer> getParamTypes() {
    // The linked map keeps the parameters in declaration order.
    Map<String, Integer> types = new LinkedHashMap<>();
    types.put("itemId", 8);
    types.put("storeId", 8);
    return types;
  }
}
