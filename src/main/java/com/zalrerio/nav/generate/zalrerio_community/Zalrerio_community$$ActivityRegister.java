/*
 * Adds a single route-path to class-name entry to the caller's map, overwriting any prior value
 * for that path.
 */
package com.zalrerio.nav.generate.zalrerio_community;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Zalrerio_community$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
    		map.put("/ConsumerOrderList", "com.zalrerio.community.order.Community2cOrderActivity");
	}
}
