/*
 * Base for floating views that keep typed data, a view built on first use, and the container
 * currently showing them. attach takes the view out of any earlier container, adds it to the new
 * one, binds stored data, and registers with the context's lifecycle so that ON_DESTROY detaches
 * it. The context is held weakly, so the view can outlive it.
 */
package com.yt.widgets.window;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

abstract class AbsFloatView<T> implements FloatView {

    protected T data;

    protected View view;

    protected FloatContainer container;

    protected FloatContainer.LayoutParams params;

    protected WeakReference<Context> weakContext;

    protected abstract void bindData(T data);

    AbsFloatView(Context context) {
        weakContext = new WeakReference<>(context);
    }

    @Override
    public void attach(FloatContainer floatContainer) {
        // Removing from the old container first keeps one view from being shown in two containers.
        if (container != null) container.remove(this);
        Context context = weakContext.get();
        if (FloatContainer.TYPE_WINDOW.equals(floatContainer.getType())) {
            // A window container needs overlay permission; without it attach returns before adding
            // anything.
            if (!Utils.hasPermission(context)) return;
        }
        // params is cleared so getParams rebuilds them for the new container's type. container is
        // assigned before add, because add calls getParams, which reads container.
        params = null;
        container = floatContainer;
        container.add(this);
        // Binding happens after add, because add builds the view through getView and bindData
        // needs that view.
        if (this.data != null) bindData(this.data);

        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context)
                    .getLifecycle().addObserver(this);
        }
    }

    @Override
    public void detach() {
        if (container != null) container.remove(this);
        container = null;
        view = null;
        params = null;

        // 取消LifecycleObserver
        Context context = weakContext.get();
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context)
                    .getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void setData(Object data) {
        // The cast is unchecked, so a value of the wrong type fails only when it is used as T.
        // Without a view the data is only stored, and attach binds it later.
        this.data = (T) data;
        if (view != null) {
            this.bindData((T) data);
        }
    }

    @Override
    public T getData() {
        return data;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        detach();
    }
}
