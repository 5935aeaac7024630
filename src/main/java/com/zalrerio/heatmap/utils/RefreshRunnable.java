/*
 * Redraws heat data over an activity's views and then schedules the next window check 3000 ms
 * later. The activity and view list are held weakly, so a queued runnable does not keep them
 * alive; a collected or finishing activity ends the run before any drawing.
 */
package com.zalrerio.heatmap.utils;

import android.app.Activity;
import android.view.View;

import com.zalrerio.codeless.util.MsgLogger;
import com.zalrerio.heatmap.HeatData;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RefreshRunnable implements Runnable{

    private WeakReference<Activity> ref;
    private List<HeatData> datas;
    private WeakReference<List<View>> viewRef;

    public RefreshRunnable(Activity a, List<View> views, List<HeatData> datas){
        ref = new WeakReference<>(a);
        viewRef = new WeakReference<>(views);
        this.datas = datas;
    }

    @Override
    public void run() {
        Activity a = ref.get();
        List<View> views = viewRef.get();

        if (a == null || a.isFinishing()){
            return;
        }
        if (MsgLogger.isDebug()){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            MsgLogger.d("RefreshRunnable", a.toString() + "开始刷新..." + sdf.format(new Date()));
        }

        // A view list that has been collected arrives here as null, and refresh then draws
        // nothing.
        WindowHelper.refresh(a, views, datas);
        HeatMapUIHandler.getInstance().repeatCheckWindow(a, 3000);
    }
}
