/*
 * Registers the content screens' route paths against activity class names in the caller's map;
 * each put replaces any value already held under that path.
 */
package com.zalrerio.nav.generate.hipaccontents;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipaccontents$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("/FollowsAndLikes", "cn.zalrerio.contents.followsandlikes.UserFollowsAndLikesActivity");
        map.put("/VideoContentDetail", "cn.zalrerio.contents.detail.VideoContentDetailActivity");
        map.put("/PicContentDetail", "cn.zalrerio.contents.detail.PicContentDetailActivity");
        // The path and the class name differ, so look routes up by key, not by class.
        map.put("/ContentAccount", "cn.zalrerio.contents.account.UserCenterActivity");
    }
}
