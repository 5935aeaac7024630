package com.yt.http;

/**
 * The lifecycle event of the owner on which a request cancels itself.
 */
public enum LifeCycleFlag {
    ON_PAUSE, ON_STOP, ON_DESTROY
}
