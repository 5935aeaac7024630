package com.yt.widgets.flowlayout;

import android.view.View;

public class ViewIdGenerator {

    /** A view id that clashes with no aapt-generated id. */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
