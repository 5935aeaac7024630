/*
 * A Handler dispatcher bound to the main looper, so work handlers run on the main thread.
 */
package com.zalrerio.queue;

import android.os.Handler;
import android.os.Looper;

class MainThreadDispatcher<T> extends HandlerDispatcher<T> {
    MainThreadDispatcher(WorkQueue<T> workQueue) {
        super(workQueue, new Handler(Looper.getMainLooper()));
    }
}
