package com.yt.mall.home.videoplayer;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A HandlerThread with its own Handler: runnables posted to it run one after another on the thread.
 */
public class HandlerThreadExtension extends HandlerThread {
    private Handler mHandler;
    private volatile boolean mQuit;

    public HandlerThreadExtension(String name, boolean daemon) {
        super(name);
        setDaemon(daemon);
    }

    public void startThread() {
        start();
        mHandler = new Handler(getLooper());
    }

    public boolean isQuit() {
        return mQuit;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public boolean quit() {
        mQuit = true;
        return super.quit();
    }
}
