/*
 * A ViewGroupContainer over the activity's content frame that reports the activity type, so views
 * choose activity-specific layout params.
 */
package com.yt.widgets.window;

import android.app.Activity;

class ActivityContainer extends ViewGroupContainer {

    ActivityContainer(Activity activity) {
        super(activity.findViewById(android.R.id.content));
    }

    @Override
    @TypeDef
    public String getType() {
        return FloatContainer.TYPE_ACTIVITY;
    }
}
