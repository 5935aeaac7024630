/*
 * Adds one route to a path-to-class map: the path "/AdDialog" maps to an activity class name held
 * as a string.
 */
package com.zalrerio.nav.generate.hipacresources;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacresources$$ActivityRegister implements ActivityRegister {

    @Override
    public void register(Map<String, String> registry) {
        registry.put("/AdDialog", "cn.zalrerio.biz.resources.view.ActivityLayer");
    }
}
