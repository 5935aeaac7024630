/*
 * Puts one entry into a string-keyed map, pairing one fully qualified class name with another;
 * only strings are stored, so no class is loaded or checked here.
 */
package com.zalrerio.nav.generate.hipacresources;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Hipacresources$$ServiceRegister implements ServiceRegister {

    /**
     * @param registry Service Registry
     */
    @Override
    public void register(Map<String, String> registry) {
        registry.put("cn.zalrerio.biz.resources.service.IResourcesService", "cn.zalrerio.biz.resources.service.ResourcesServiceImpl");
    }
}
