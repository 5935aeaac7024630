package com.zalrerio.view.pager;

import android.content.Context;

import java.util.ArrayList;

/** The ordered pages of a pager, with the context their fragments are made in. */
public abstract class PagerItems<T extends PagerItem> extends ArrayList<T> {
    private final Context context;

    protected PagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
