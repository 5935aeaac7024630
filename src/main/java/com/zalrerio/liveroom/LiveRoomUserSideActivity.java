package com.zalrerio.liveroom;

import com.yt.mall.base.activity.BaseActivity;

/**
 * The viewer's live room (route "/Live"). Only its name is used so far (MainApplicationLike skips the
 * clipboard check while it is on top); the live-room part fills in the room itself.
 */
public class LiveRoomUserSideActivity extends BaseActivity {
}
