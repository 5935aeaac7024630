/*
 * Puts one route into the caller's map, keyed by a path-like string and valued with a fully
 * qualified class name.
 */
package com.zalrerio.nav.generate.hipaclogin;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipaclogin$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("/activity/login", "cn.zalrerio.login.mall.LoginActivity");
    }
}
