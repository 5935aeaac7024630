/*
 * Process-wide singleton that places float views in the WindowManager and keeps them in a list
 * sorted by descending priority. add first removes views of the same class when deduplication is
 * on, then sorts the list. It takes every lower-priority view out of the window and adds the new
 * view followed by those views again, so the order they are added in matches the list.
 */
package com.yt.widgets.window;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.yt.mall.AppCoreRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class WindowContainer implements FloatContainer {

    public static WindowContainer getInstance() {
        // The holder class creates the instance on first getInstance, and class initialization
        // makes that creation thread-safe.
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final WindowContainer INSTANCE = new WindowContainer();
    }

    private WindowContainer() {}

    /**
     * Looked up when the singleton is created, so AppCoreRuntime.application must be set before
     * the first getInstance.
     */
    private final WindowManager wm = (WindowManager) AppCoreRuntime.application.getSystemService(Context.WINDOW_SERVICE);

    private final List<FloatView> floatViewList = new ArrayList<>();

    @Override
    public void add(FloatView floatView) {
        if (floatView.getParams().deduplication) {
            // The match is on exact runtime class, so adding a second MarqueeNotice takes the
            // first out of the window and the list.
            deleteSameFloatView(floatView.getClass());
        }
        floatViewList.add(floatView);

        Collections.sort(floatViewList, new Comparator<FloatView>() {
            @Override
            public int compare(FloatView o1, FloatView o2) {
                FloatContainer.LayoutParams o1Params = o1.getParams();
                FloatContainer.LayoutParams o2Params = o2.getParams();
                // Higher priority sorts first. Collections.sort is stable, so among equal
                // priorities the new view, added last, stays after the older ones.
                return o2Params.priority - o1Params.priority;
            }
        });

        // Example: priorities [5,3,1] plus a new 3 sort to [5,3,new 3,1] with index 2. The 1 is
        // removed, then the new view and the 1 are added, while 5 and the older 3 stay in place.
        // The new view itself is not removed, because it is not in the window yet.
        int index = floatViewList.indexOf(floatView);

        // 移除比当前level低的view
        for (int i = index + 1; i < floatViewList.size(); i++) {
            removeView(floatViewList.get(i));
        }

        // 添加当前view及比当前level低的view
        for (int i = index; i < floatViewList.size(); i++) {
            addView(floatViewList.get(i));
        }
    }

    private void deleteSameFloatView(Class<? extends FloatView> clz) {
        Iterator<FloatView> iterator = floatViewList.iterator();
        while (iterator.hasNext()) {
            FloatView next = iterator.next();
            if (next.getClass() == clz) {
                removeView(next);
                iterator.remove();
            }
        }
    }

    private void addView(final FloatView floatView) {
        final View view = floatView.getView();
        LayoutParams params = floatView.getParams();
        wm.addView(view , params.params);
    }

    private void removeView(FloatView floatView) {
        // removeViewImmediate detaches the view synchronously, before this call returns.
        wm.removeViewImmediate(floatView.getView());
    }

    @Override
    public void remove(FloatView floatView) {
        removeView(floatView);
        Iterator<FloatView> iterator = floatViewList.iterator();
        while (iterator.hasNext()) {
            FloatView next = iterator.next();
            // Matching is by identity, so only this exact instance leaves the list.
            if (next == floatView) {
                iterator.remove();
            }
        }
    }

    @Override
    public void update(FloatView floatView) {
        wm.updateViewLayout(floatView.getView(), floatView.getParams().params);
    }

    @Override @TypeDef
    public String getType() {
        return FloatContainer.TYPE_WINDOW;
    }
}
