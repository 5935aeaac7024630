/*
 * Tracks activity lifecycle through a single lazily created instance. Created activities are
 * pushed to the front of a list, so the first element is the newest, and destroyed ones are
 * removed. Resume and pause register and unregister the activity with the FPS plugin. A count of
 * started activities drives the foreground and background notifications to HiApm.
 */
package com.zalrerio.apm.util;

import android.app.Activity;
import android.os.Bundle;

import com.zalrerio.apm.HiApm;
import com.zalrerio.apm.plugin.FpsPlugin;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityStack extends ActivityLifecycleCallbackAdapter {
    private ActivityStack(){
    }
    /**
     * The instance is built when getInstance first loads this holder, and class initialization
     * makes that thread-safe.
     */
    private static final class Holder{
        private static final ActivityStack instance = new ActivityStack();
    }
    public static ActivityStack getInstance(){
        return Holder.instance;
    }
    /**
     * Number of started activities not yet stopped.
     */
    private final AtomicInteger runningCount = new AtomicInteger();

    private LinkedList<Activity> stack = new LinkedList<>();
    public String currentName(){
        Activity activity = current();
        return activity == null ? null : activity.getClass().getName();
    }
    /**
     * Returns the most recently created activity that is still alive, which need not be the
     * resumed one, or null when none is tracked.
     */
    public Activity current(){
        if (stack.isEmpty()){
            return null;
        }
        return stack.getFirst();
    }
    /**
     * Returns the live list itself, so changes made by a caller alter the tracked stack.
     */
    public LinkedList<Activity> getStack(){
        return stack;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.addFirst(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        FpsPlugin.getInstance().register(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        FpsPlugin.getInstance().unregister(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int count = runningCount.incrementAndGet();
        // Only a start from zero reports foreground. For example, moving from A to B starts B
        // before stopping A, so the count goes 1, 2, 1 and never fires.
        if (count == 1) {
            HiApm.foreground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int count = runningCount.decrementAndGet();
        // Clamps after a stop with no matching counted start, so the count never stays negative.
        if (count < 0 ) {
            count = 0;
            runningCount.set(0);
        }
        // Reaching zero means no started activity remains, so background is reported.
        if (count <= 0) {
            HiApm.background();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
    }

}
