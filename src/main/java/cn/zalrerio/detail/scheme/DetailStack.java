/*
 * Caps how many goods detail pages are alive at once by watching activity lifecycle callbacks.
 * Once register hooks it into the Application, each created GoodsDetailActivity is appended as a
 * weak reference and check trims the oldest entries; each destroyed one is removed. The list is
 * the only shared state and keeps creation order, oldest first.
 */
package cn.zalrerio.detail.scheme;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.zalrerio.detail.GoodsDetailActivity;

import com.yt.mall.AppCoreRuntime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DetailStack implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak references do not keep the activities from being garbage collected. An entry whose
     * activity has been collected still counts toward the cap until check trims it.
     */
    private final List<WeakReference<Activity>> detailReferenceList = new ArrayList<>();
    private boolean hasRegistered;
    private DetailStack() {
    }

    /**
     * The instance is created lazily through the holder class, which the JVM initializes once on
     * first use.
     */
    static DetailStack getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void register() {
        if (hasRegistered) {
            return;
        }
        // If the application is not set yet, hasRegistered stays false, so a later call can try
        // again.
        Application application = AppCoreRuntime.application;
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
        hasRegistered = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!(activity instanceof GoodsDetailActivity)) {
            return;
        }
        detailReferenceList.add(new WeakReference<>(activity));
        check();
    }

    @Override public void onActivityStarted(Activity activity) {
    }

    @Override public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!(activity instanceof GoodsDetailActivity)) {
            return;
        }
        Iterator<WeakReference<Activity>> iterator = detailReferenceList.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            if (reference == null) {
                continue;
            }
            if (activity.equals(reference.get())) {
                iterator.remove();
            }
        }
    }

    // Finishes the oldest detail pages so that at most three stay open.
    private void check() {
        Iterator<WeakReference<Activity>> iterator = detailReferenceList.iterator();
        // index is how many entries to drop. With 5 entries it is 2, so the first two are finished
        // and removed. With 3 or fewer it is at most 0, and the loop stops at once.
        int index = detailReferenceList.size() - 3;
        int i = 0;
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            if (i >= index) {
                break;
            }
            if (reference != null && reference.get() != null) {
                reference.get().finish();
            }
            iterator.remove();
            i++;
        }
    }

    private static final class InstanceHolder {
        private static final DetailStack INSTANCE = new DetailStack();
    }
}
