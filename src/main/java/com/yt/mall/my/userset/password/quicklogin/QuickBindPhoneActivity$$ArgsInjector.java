/*
 * Copies Intent extras into QuickBindPhoneActivity's fields and reports which parameters it
 * expects. The Nav routing library looks up and calls this class.
 */
package com.yt.mall.my.userset.password.quicklogin;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuickBindPhoneActivity$$ArgsInjector implements ArgsInjector {
  public void inject(Object target) {
    QuickBindPhoneActivity t = (QuickBindPhoneActivity) target;
    Bundle extras = t.getIntent().getExtras();
    // With no extras at all, authorizeNeedBind keeps its default of false.
    if (extras == null) {
      return;
    }
    JsonMarshaller marshaller = Nav.getService(JsonMarshaller.class);
    // A missing key only logs an error. The field keeps its current value.
    if (extras.containsKey("authorizeNeedBind")) {
      t.authorizeNeedBind = extras.getBoolean("authorizeNeedBind");
    } else {
      Log.e("Nav", "authorizeNeedBind --- This parameter may be unnecessary");
    }
  }

  public Map<String, Integer> getParamTypes() {
    LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
    // Maps each parameter name to a type code, here 0 for authorizeNeedBind.
    map.put("authorizeNeedBind", 0);
    return map;
  }
}
