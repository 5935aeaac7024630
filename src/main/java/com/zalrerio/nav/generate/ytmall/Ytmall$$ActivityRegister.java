/*
 * Adds three route paths to the given router map, each mapped to a fully qualified activity class
 * name; an existing entry under the same path is replaced.
 */
package com.zalrerio.nav.generate.ytmall;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Ytmall$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> router) {
        router.put("/activityEnd", "com.yt.defaultpage.EventEndActivity");
        router.put("/defaultPage", "com.yt.defaultpage.EndRecommendActivity");
        router.put("/SchemeUnsupported", "com.yt.defaultpage.SchemeUnSupportActivity");
    }
}
