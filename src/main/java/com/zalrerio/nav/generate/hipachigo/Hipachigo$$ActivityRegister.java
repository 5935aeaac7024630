/*
 * Puts one route into the caller's map, with the target's fully qualified class name stored as a
 * string.
 */
package com.zalrerio.nav.generate.hipachigo;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipachigo$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("/TagVideoList", "com.zalrerio.higo.HiVideoThemeListActivity");
    }
}
