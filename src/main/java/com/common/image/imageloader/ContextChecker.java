/*
 * Finds the activity behind a context and tells whether loads may still start for it.
 */
package com.common.image.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Glide refuses loads for a finished or destroyed activity, so such contexts are skipped. */
final class ContextChecker {

    private ContextChecker() {
    }

    static boolean alive(Context context) {
        // The loop unwraps ContextWrapper layers, and a wrapper whose base is itself stops it. A
        // wrapper with no base ends as null and gives false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A non-activity context, such as the application, counts as alive. Only null is rejected.
        return context != null;
    }
}
