package com.zalrerio.view;

import android.content.Context;
import android.util.AttributeSet;

/** Wrapping row layout of the goods filter panel. */
public class FlowLayout extends com.yt.widgets.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
