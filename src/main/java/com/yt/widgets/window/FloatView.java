/*
 * A floating view that can be attached to a FloatContainer, carries untyped data, and supplies its
 * view and layout params. It extends LifecycleObserver so that implementations can follow their
 * context's lifecycle.
 */
package com.yt.widgets.window;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringDef;
import androidx.lifecycle.LifecycleObserver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FloatView extends LifecycleObserver {

    String MARQUEE_NOTICE = "marquee_notice";

    @StringDef(value = {
            MARQUEE_NOTICE,
    })
    @Retention(RetentionPolicy.CLASS)
    @interface TypeDef {}

    View getView();

    void attach(FloatContainer attach);

    void detach();

    void setData(Object data);

    Object getData();

    FloatContainer.LayoutParams getParams();

    class Factory {
        /**
         * Only MARQUEE_NOTICE is supported; any other type throws IllegalArgumentException, and a
         * null type throws NullPointerException from the string switch.
         */
        public static FloatView get(@TypeDef String type, Context context) {
            switch (type) {
                case MARQUEE_NOTICE:
                    return new MarqueeNotice(context);
                default: throw new IllegalArgumentException("unsupported type - " + type);
            }
        }
    }
}
