/*
 * Plays one live stream in a small window over other screens. onCreate registers a local receiver
 * for the stop and pause actions plus a system receiver for close-system-dialogs. onStartCommand
 * creates and attaches the player view on the first start that carries a URL, and passes the URL
 * on every start. onDestroy unregisters both receivers, releases the player and removes the view.
 * mPlayerView stays null until that first start and again after teardown.
 */
package com.zalrerio.liveroom;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yt.util.DensityUtil;
import com.yt.videoplayer.view.HiVPlayerView;

/**
 * Floating-window playback of a live stream ("liveurl" extra) over other screens. The in-app
 * broadcast "action.stop.live.service" (Home key, login) closes it, "action.stop.live.service.pause"
 * (app left, other video started) pauses it.
 */
public class VideoLiveService extends Service {
    private static final String ACTION_STOP = "action.stop.live.service";
    private static final String ACTION_PAUSE = "action.stop.live.service.pause";

    private WindowManager mWindowManager;
    private HiVPlayerView mPlayerView;
    private final SystemDialogReceiver mHomeReceiver = new SystemDialogReceiver();
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two actions, so anything but the stop action here is the
            // pause action.
            if (ACTION_STOP.equals(intent.getAction())) {
                stopSelf();
            } else if (mPlayerView != null) {
                mPlayerView.getPlayer().pause();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_STOP);
        filter.addAction(ACTION_PAUSE);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        registerReceiver(mHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("liveurl");
        // A null intent or a missing or empty URL stops the service without ever showing a window.
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The view is added only once; later starts reuse it and only change the URL.
        if (mPlayerView == null) {
            mPlayerView = new HiVPlayerView(getApplicationContext());
            // The window is 120 × 213 dp converted to pixels for this screen. The overlay type
            // depends on the API level, and FLAG_NOT_FOCUSABLE leaves key input to the app
            // beneath.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(DensityUtil.dp2px(this, 120), DensityUtil.dp2px(this, 213),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.END | Gravity.BOTTOM;
            mWindowManager.addView(mPlayerView, lp);
        }
        mPlayerView.setVideoUrl(url);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        unregisterReceiver(mHomeReceiver);
        if (mPlayerView != null) {
            mPlayerView.getPlayer().release();
            mWindowManager.removeView(mPlayerView);
            mPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
