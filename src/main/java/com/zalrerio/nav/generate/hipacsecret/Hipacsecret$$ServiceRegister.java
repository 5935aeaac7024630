/*
 * Records one pairing of class names in a string map, the key from a different package than the
 * value; put replaces any earlier value under that key.
 */
package com.zalrerio.nav.generate.hipacsecret;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Hipacsecret$$ServiceRegister implements ServiceRegister {

    /**
     * @param registry Service Registry
     */
    @Override
    public void register(Map<String, String> registry) {
        registry.put("com.yt.mall.service.IPaiSecretService", "cn.zalrerio.secret.PaiSecretServiceImpl");
    }
}
