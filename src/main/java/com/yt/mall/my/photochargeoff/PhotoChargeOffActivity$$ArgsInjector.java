/*
 * Copies the launch Intent's extras into a PhotoChargeOffActivity passed in as Object:
 * brandTaskShopId as a long and detailName as a String. It logs an error for each key that is
 * absent. If the Intent carries no extras at all, nothing is assigned and nothing is logged.
 */
package com.yt.mall.my.photochargeoff;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhotoChargeOffActivity$$ArgsInjector implements ArgsInjector {
  public void inject(Object inject) {
    PhotoChargeOffActivity activity = (PhotoChargeOffActivity) inject;
    Bundle extras = activity.getIntent().getExtras();
    if (extras == null) return;
    JsonMarshaller marshaller = Nav.getService(JsonMarshaller.class);
    if (extras.containsKey("brandTaskShopId")) {
      activity.brandTaskShopId = extras.getLong("brandTaskShopId");
    } else {
      Log.e("Nav", "brandTaskShopId --- This parameter may be unnecessary");
    }
    if (extras.containsKey("detailName")) {
      activity.detailName = extras.getString("detailName");
    } else {
      Log.e("Nav", "detailName --- This parameter may be unnecessary");
    }
  }

  /**
   * Returns the two injected keys in insertion order, each paired with an integer type code.
   */
  public Map<String, Integer> getParamTypes() {
    Map<String, Integer> typeDefine = new LinkedHashMap<>();
    typeDefine.put("brandTaskShopId", 4);
    typeDefine.put("detailName", 8);
    return typeDefine;
  }
}
