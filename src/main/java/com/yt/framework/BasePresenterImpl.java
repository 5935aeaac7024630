/*
 * Tracks whether the observed owner is resumed by flipping isResumed on resume and pause. It reads
 * true before any event arrives.
 */
package com.yt.framework;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class BasePresenterImpl implements BasePresenter {

    public boolean isResumed = true;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void oResume(){
        isResumed = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void oPause(){
        isResumed = false;
    }
}
