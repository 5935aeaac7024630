/*
 * Runs a subclass's sampling step repeatedly on the shared collect thread. start posts the first
 * run, each run reschedules itself after the configured interval, and stop removes any pending
 * run.
 */
package com.zalrerio.apm.plugin.tracer;

import com.zalrerio.apm.AbsPlugin;
import com.zalrerio.apm.HiApm;
import com.zalrerio.apm.util.HandlerManager;

public abstract class TracePlugin extends AbsPlugin implements Runnable{

    @Override
    public void start() {
        super.start();
        HandlerManager.getCollectHandler().post(this);
    }

    @Override
    public void stop() {
        super.stop();
        HandlerManager.getCollectHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        // Checked before working, so a run that was already dequeued when stop() ran neither
        // samples nor reschedules.
        if (isStopped()){
            return;
        }
        doWork();
        HandlerManager.getCollectHandler().postDelayed(this, HiApm.option().interval());
    }

    abstract void doWork();
}
