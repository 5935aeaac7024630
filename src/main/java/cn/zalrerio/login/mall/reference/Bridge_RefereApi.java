/*
 * Bridge mapping whose get() builds a new map each call, binding the key "ytmall-impl" to the
 * RefereApi interface with type code 0.
 */
package cn.zalrerio.login.mall.reference;

import com.zalrerio.ybridge.Bridge;
import com.zalrerio.ybridge.ClazzType;

import java.util.HashMap;
import java.util.Map;

public final class Bridge_RefereApi implements Bridge {
    @Override public Map<String,ClazzType> get() {
        Map<String,ClazzType> map = new HashMap<String,ClazzType>();
        map.put("ytmall-impl",new ClazzType(0,cn.zalrerio.login.mall.reference.RefereApi.class));
        return map;
    }
}
