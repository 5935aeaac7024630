/*
 * Contract for the places a FloatView can be shown: the window manager, an activity's content
 * frame, or any ViewGroup. Factory returns the shared window container or wraps the given activity
 * or group. LayoutParams carries the platform layout params plus a priority and a deduplication
 * flag, and among the containers shown only WindowContainer reads those two.
 */
package com.yt.widgets.window;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FloatContainer {

    String TYPE_WINDOW = "window_manager";
    String TYPE_ACTIVITY = "activity_content";
    String TYPE_VIEW_GROUP = "view_group";

    /**
     * Restricts getType values to the three constants above at lint time; CLASS retention keeps it
     * out of runtime.
     */
    @StringDef(value = {
            TYPE_WINDOW,
            TYPE_ACTIVITY,
            TYPE_VIEW_GROUP,
    })
    @Retention(RetentionPolicy.CLASS)
    @interface TypeDef {}

    void add(FloatView floatView);
    void remove(FloatView floatView);
    void update(FloatView floatView);

    @TypeDef String getType();

    class Factory {
        public static FloatContainer window() {
            return WindowContainer.getInstance();
        }

        public static FloatContainer activity(Activity activity) {
            return new ActivityContainer(activity);
        }

        public static FloatContainer viewGroup(ViewGroup viewGroup) {
            return new ViewGroupContainer(viewGroup);
        }
    }

    class LayoutParams {

        /**
         * Filled by the view's getParams for its container's type; containers pass it to addView,
         * setLayoutParams or updateViewLayout.
         */
        public ViewGroup.LayoutParams params;

        /** 数字越大，level 越高 */
        int priority = 0;

        /** 同样的FloatView container中只允许有一个 */
        boolean deduplication = true;
    }
}
