/*
 * Maps the /ShopCart path to one class name in the caller's map; the cart interceptor register
 * uses the same path as a key.
 */
package com.zalrerio.nav.generate.zalrerio_shopping_cart;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Zalrerio_shopping_cart$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
    	    		map.put("/ShopCart", "com.yt.mall.shoppingcart.BuyListActivity");
		    }
}
