/*
 * Adds one entry to a caller-supplied map, keyed by a service interface name and valued with its
 * implementing class name.
 */
package com.zalrerio.nav.generate.hipacaddress;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Hipacaddress$$ServiceRegister implements ServiceRegister {
    @Override
    public void register(Map<String, String> services) {
        services.put("com.yt.mall.service.IAddressSelectService", "cn.zalrerio.address.select.AddressSelectDialog");
    }
}
