/*
 * Adds one type-name to class-name entry to the caller's map; a key already present is
 * overwritten.
 */
package com.zalrerio.nav.generate.zalrerio_shopping_cart;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Zalrerio_shopping_cart$$ServiceRegister implements ServiceRegister {
    @Override
    public void register(Map<String, String> map) {
    		map.put("com.yt.mall.service.IShoppingCartService", "com.yt.mall.shoppingcart.ShoppingCartServiceImpl");
	}
}
