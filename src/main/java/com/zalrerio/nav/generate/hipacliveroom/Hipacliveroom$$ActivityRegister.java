/*
 * Puts two routes into the caller's map; the values are class names as strings, so this method
 * never loads or checks those classes.
 */
package com.zalrerio.nav.generate.hipacliveroom;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacliveroom$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("/LivePusher", "com.zalrerio.liveroom.LivePermissionsCheckActivity");
        map.put("/Live", "com.zalrerio.liveroom.LiveRoomUserSideActivity");
    }
}
