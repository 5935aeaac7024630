/*
 * Bridge entry mapping the key "ytmall-impl" to ReferenceAPI with ClazzType 0; each get call
 * builds a fresh map.
 */
package com.yt.mall.home.reference;

import com.zalrerio.ybridge.Bridge;
import com.zalrerio.ybridge.ClazzType;

import java.util.HashMap;
import java.util.Map;

public final class Bridge_ReferenceAPI implements Bridge {

  @Override
  public Map<String, ClazzType> get() {
    HashMap<String, ClazzType> map = new HashMap<>();
    map.put("ytmall-impl", new ClazzType(0, ReferenceAPI.class));
    return map;
  }
}
