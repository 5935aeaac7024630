package com.zalrerio.view.filter;

import android.content.Context;
import android.util.AttributeSet;

import com.yt.widgets.flowlayout.FlowLayout;

/** Filter option container whose children wrap onto further rows. */
public class AutoWrapLinearLayout extends FlowLayout {

    public AutoWrapLinearLayout(Context context) {
        super(context);
    }

    public AutoWrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
