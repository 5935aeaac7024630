/*
 * Puts one entry into the caller's map whose key and value are both fully qualified class names
 * held as strings.
 */
package com.zalrerio.nav.generate.hipaclogin;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Hipaclogin$$ServiceRegister implements ServiceRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("com.yt.mall.service.ILoginService", "cn.zalrerio.login.mall.external.LoginService");
    }
}
