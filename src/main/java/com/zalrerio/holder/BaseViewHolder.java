package com.zalrerio.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item of type T. initView runs once, after the holder is built and before its
 * first bind (so subclass fields are already initialised); onBindData runs on every bind.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private T data;
    private boolean viewInitialized;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void initView();

    protected abstract void onBindData(T data);

    void ensureInitView() {
        if (!viewInitialized) {
            viewInitialized = true;
            initView();
        }
    }

    public void bindData(T data) {
        ensureInitView();
        this.data = data;
        onBindData(data);
    }

    /** The item of the last bind, or null before the first. */
    public T getData() {
        return data;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
