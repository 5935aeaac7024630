/*
 * Registers itself for lifecycle callbacks as soon as it is built and tracks the last resumed
 * activity through a weak reference. onActivityPaused cancels the toast and clears the reference
 * when the pausing activity is the tracked one. getWindowManager and isCurrentActivityValid both
 * read that reference.
 */
package com.yt.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Follows the resumed activity so that CustomToast can add its view to that activity's window,
 * and takes the toast down when the activity pauses.
 */
public class WindowHelper implements Application.ActivityLifecycleCallbacks {
    private final CustomToast toast;
    private final Application application;
    /**
     * Weak, so a finished activity is not kept alive. It starts empty, so before the first resume
     * the application's window manager is used.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public WindowHelper(CustomToast toast, Application application) {
        this.toast = toast;
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isCurrentActivityValid() {
        Activity activity = current.get();
        // A finishing or destroyed activity counts as invalid even though the reference still
        // holds it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The resumed activity's window manager, else the application's. */
    public WindowManager getWindowManager() {
        Activity activity = current.get();
        Context context = activity != null ? activity : application;
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The identity check lets the pause of an activity that is no longer the tracked one leave
        // both the toast and the reference alone.
        if (current.get() == activity) {
            // The toast is cancelled before the reference is cleared, since its view was added
            // through the window manager of the activity that is pausing.
            toast.cancel();
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
