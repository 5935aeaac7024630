/*
 * Fills the caller's map from a route string to an inner map of integer keys to class names,
 * adding four entries in all. Each block looks up the route's inner map, creates and stores one
 * only when it is absent, then puts its entry. Entries that earlier calls or other registers
 * stored for the same route are therefore merged, not replaced.
 */
package com.zalrerio.nav.generate.basectx;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Basectx$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> map) {
    				{
			Map<Integer, String> interceptorMap;
			interceptorMap = map.get("");
			if (interceptorMap == null) {
                interceptorMap = new HashMap<>();
                map.put(
                        "", interceptorMap
                );
            }
			// Integer key 0 under the empty route; a later put with the same route and key from
			// any register overwrites this name.
			interceptorMap.put(0, "com.yt.mall.scheme.HistoryUriInterceptor1");
		}
				{
			Map<Integer, String> interceptorMap;
			interceptorMap = map.get("/h5Go");
			if (interceptorMap == null) {
                interceptorMap = new HashMap<>();
                map.put(
                        "/h5Go", interceptorMap
                );
            }
			interceptorMap.put(0, "com.yt.mall.scheme.H5GoSchemeImpl");
		}
				{
			Map<Integer, String> interceptorMap;
			// Finds the inner map that the first empty-route block made or reused. Starting from
			// an empty map, the empty route ends with keys 0 and 1, and the map has three route
			// keys.
			interceptorMap = map.get("");
			if (interceptorMap == null) {
                interceptorMap = new HashMap<>();
                map.put(
                        "", interceptorMap
                );
            }
			interceptorMap.put(1, "com.yt.mall.scheme.HistoryUriInterceptor2");
		}
				{
			Map<Integer, String> interceptorMap;
			interceptorMap = map.get("/pictureView");
			if (interceptorMap == null) {
                interceptorMap = new HashMap<>();
                map.put(
                        "/pictureView", interceptorMap
                );
            }
			interceptorMap.put(0, "com.yt.mall.scheme.PicViewSchemeImpl");
		}
			}
}
