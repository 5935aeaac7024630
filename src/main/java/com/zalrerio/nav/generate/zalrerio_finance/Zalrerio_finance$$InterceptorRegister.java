/*
 * Adds one class name at integer key 0 under a route in the caller's nested map.
 */
package com.zalrerio.nav.generate.zalrerio_finance;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Zalrerio_finance$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> map) {
    				{
			Map<Integer, String> interceptorMap;
			// This path is also a key in the activity map filled by
			// Zalrerio_finance$$ActivityRegister; here it gets an interceptor in a separate nested
			// map.
			interceptorMap = map.get("/HiSpendTransition");
			if (interceptorMap == null) {
                interceptorMap = new HashMap<>();
                map.put(
                        "/HiSpendTransition", interceptorMap
                );
            }
			interceptorMap.put(0, "cn.zalrerio.mall.finance.scheme.HiSpendTransitionSchemeImpl");
		}
			}
}
