/*
 * Starts VideoLiveService with an explicit intent that carries the stream address in the "liveurl"
 * extra.
 */
package com.zalrerio.liveroom.bridge;

import android.content.Context;
import android.content.Intent;

import com.zalrerio.liveroom.VideoLiveService;

public class LiveRoomApiImpl {
    public void startFloatPlay(Context context, String liveurl){
        Intent intent = new Intent(context, VideoLiveService.class);
        intent.putExtra("liveurl", liveurl);
        context.startService(intent);
    }
}
