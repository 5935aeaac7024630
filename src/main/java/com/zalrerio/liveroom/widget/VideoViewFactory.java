/*
 * Hands out one shared HiVPlayerView, created lazily with the context of the first
 * getVideoPlayerView call; later contexts are ignored until clearSurfaceView drops it. The holder
 * class creates the single factory on first use.
 */
package com.zalrerio.liveroom.widget;

import android.content.Context;

import com.yt.videoplayer.view.HiVPlayerView;

public class VideoViewFactory {
    private HiVPlayerView mSurfaceView;

    private VideoViewFactory() {
    }

    public static VideoViewFactory getInstance() {
        return Helper.single;
    }

    public HiVPlayerView getVideoPlayerView(Context context) {
        if (mSurfaceView == null) {
            mSurfaceView = new HiVPlayerView(context);
        }
        return mSurfaceView;
    }

    public void clearSurfaceView(){
        mSurfaceView = null;
    }

    private static class Helper {
        private static VideoViewFactory single = new VideoViewFactory();
    }
}
