/*
 * Adds one class name at integer key 0 under a route in the caller's nested map.
 */
package com.zalrerio.nav.generate.zalrerio_shopping_cart;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Zalrerio_shopping_cart$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> map) {
            	{
			Map<Integer, String> interceptorMap;
			// On an empty map this lookup creates the inner map, so /ShopCart ends with a single
			// entry at key 0; existing entries for it are kept.
			interceptorMap = map.get("/ShopCart");
			if (interceptorMap == null) {
                interceptorMap = new HashMap<>();
                map.put(
                        "/ShopCart", interceptorMap
                );
            }
			interceptorMap.put(0, "com.yt.mall.shoppingcart.scheme.ShoppingCartRouteInterceptor");
		}
			}
}
