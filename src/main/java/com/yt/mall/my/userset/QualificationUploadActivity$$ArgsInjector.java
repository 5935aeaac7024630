/*
 * Copies launch extras into a QualificationUploadActivity. inject reads the boolean isFromH5 from
 * the intent extras when that key is present and otherwise logs under tag "Nav". getParamTypes
 * reports that single parameter with type code 0.
 */
package com.yt.mall.my.userset;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

public class QualificationUploadActivity$$ArgsInjector implements ArgsInjector {
  @Override
  public void inject(Object target) {
    QualificationUploadActivity realTarget = (QualificationUploadActivity) target;
    final Bundle extras = realTarget.getIntent().getExtras();
    // With no extras at all, isFromH5 keeps its field default of false.
    if (extras == null) {
      return;
    }
    final JsonMarshaller jsonMarshaller = Nav.getService(JsonMarshaller.class);
    // Extract parameters
    if (extras.containsKey("isFromH5")) {
      realTarget.isFromH5 = extras.getBoolean("isFromH5");
    } else {
      Log.e("Nav", "isFromH5 --- This parameter may be unnecessary");
    }
  }

  @Override
  public Map<String, Integer> getParamTypes() {
    Map<String, Integer> map = new LinkedHashMap<>();
    map.put("isFromH5", 0);
    return map;
  }
}
