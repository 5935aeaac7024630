/*
 * Adds one class name at integer key 0 under a route in the caller's nested map.
 */
package com.zalrerio.nav.generate.zalrerio_community;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Zalrerio_community$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> map) {
    				{
			Map<Integer, String> interceptorMap;
			// The get-or-create lookup keeps interceptors that other registers already stored for
			// this route; only an existing key 0 is replaced.
			interceptorMap = map.get("/VerificationScan");
			if (interceptorMap == null) {
                interceptorMap = new HashMap<>();
                map.put(
                        "/VerificationScan", interceptorMap
                );
            }
			interceptorMap.put(0, "com.zalrerio.community.scheme.ScanCsvSchemeImpl");
		}
			}
}
