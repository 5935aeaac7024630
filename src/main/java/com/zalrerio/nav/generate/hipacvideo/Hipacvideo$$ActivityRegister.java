/*
 * Maps the path "/Video" to one activity class name; a later put under the same path would replace
 * it.
 */
package com.zalrerio.nav.generate.hipacvideo;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacvideo$$ActivityRegister implements ActivityRegister {

    @Override
    public void register(Map<String, String> registry) {
        registry.put("/Video", "com.yt.video.VideoPlayerActivity");
    }
}
