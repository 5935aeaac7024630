/*
 * Adds one entry to the caller's map, keyed by a qualified type name, with a class name as the
 * value; a repeated key overwrites.
 */
package com.zalrerio.nav.generate.basectx;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Basectx$$ServiceRegister implements ServiceRegister {
    @Override
    public void register(Map<String, String> map) {
    				map.put("com.zalrerio.nav.JsonMarshaller", "com.yt.mall.GsonMarshaller");
			}
}
