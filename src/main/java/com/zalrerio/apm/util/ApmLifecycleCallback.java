/*
 * Empty default hooks, so listeners override only the events they need, as BufferReporter does
 * with onBackground.
 */
package com.zalrerio.apm.util;

public abstract class ApmLifecycleCallback {
    public void onForeground(){}
    public void onBackground(){}
    public void onStart(){}
    public void onStop(){}
}
