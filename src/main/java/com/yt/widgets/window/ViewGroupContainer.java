/*
 * Shows float views inside a ViewGroup held weakly; add and remove do nothing once that group has
 * been collected. Unlike the window container, it applies no priority ordering or deduplication.
 */
package com.yt.widgets.window;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

class ViewGroupContainer implements FloatContainer {

    private WeakReference<ViewGroup> viewGroup;

    ViewGroupContainer(ViewGroup viewGroup) {
        this.viewGroup = new WeakReference<>(viewGroup);
    }

    @Override
    public void add(FloatView floatView) {
        ViewGroup vg = viewGroup.get();
        if (vg == null) return;
        // getView builds the view on first use, and the view's own params give its size and
        // margins in the group.
        vg.addView(floatView.getView(), floatView.getParams().params);
    }

    @Override
    public void remove(FloatView floatView) {
        ViewGroup vg = viewGroup.get();
        if (vg == null) return;
        vg.removeView(floatView.getView());
    }

    @Override
    public void update(FloatView floatView) {
        // Unlike add and remove, update does not check the group and acts on the view directly.
        floatView.getView().setLayoutParams(floatView.getParams().params);
    }

    @Override
    @TypeDef
    public String getType() {
        return FloatContainer.TYPE_VIEW_GROUP;
    }
}
