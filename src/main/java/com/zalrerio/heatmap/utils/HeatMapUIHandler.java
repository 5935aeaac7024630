/*
 * Main-thread handler singleton that delivers a window-check message carrying an Activity to
 * HeatMapService.checkWindow. Its scheduling methods first cancel any pending check and then skip
 * a null or finishing activity, so they keep at most one check pending and also work as a cancel.
 */
package com.zalrerio.heatmap.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrerio.heatmap.HeatMapService;

/**
 * UI Thread Handler
 */
public class HeatMapUIHandler extends Handler {

    public final static int MSG_CHECK_WINDOW = 0x8080;

    private HeatMapUIHandler(){}

    public HeatMapUIHandler(Looper looper){
        super(looper);
    }

    private static final class Holder {
        /**
         * The instance is created when getInstance first loads Holder, and class initialization
         * makes that happen once.
         */
        private static final HeatMapUIHandler INSTANCE = new HeatMapUIHandler(Looper.getMainLooper());
    }

    public static HeatMapUIHandler getInstance() {
        return Holder.INSTANCE;
    }


    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;

        switch (msg.what){
            case MSG_CHECK_WINDOW:
                // The message object is the Activity stored by startCheckWindow or
                // repeatCheckWindow.
                HeatMapService.getInstance().checkWindow((Activity) obj);
                break;
        }
    }

    public void startCheckWindow(Activity activity, long delay){
        removeMessages(MSG_CHECK_WINDOW);
        if (activity == null || activity.isFinishing()){
            return;
        }
        Message m = Message.obtain();
        m.what = MSG_CHECK_WINDOW;
        m.obj = activity;
        if (delay <= 0){
            sendMessage(m);
        }else{
            sendMessageDelayed(m, delay);
        }
    }

    public void postUiThreadDelayed(Runnable r, long delay){
        postDelayed(r, delay);
    }

    public void repeatCheckWindow(Activity activity, long delay){
        removeMessages(MSG_CHECK_WINDOW);
        if (activity == null || activity.isFinishing()){
            return;
        }
        Message m = Message.obtain();
        m.what = MSG_CHECK_WINDOW;
        m.obj = activity;
        sendMessageDelayed(m, delay);
    }

    public void stopCheckWindow(){
        removeMessages(MSG_CHECK_WINDOW);
    }

    public void quit(){
        // A null token removes every pending callback and message, including runnables from
        // postUiThreadDelayed.
        removeCallbacksAndMessages(null);
    }
}
