package com.yt.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Banner container; its items describe themselves by an image url. */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ItemInfo {
        String getUrl();
    }
}
