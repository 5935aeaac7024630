package com.yt.widgets.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Supplies the tag views of a TagFlowLayout and which tags start selected. */
public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag at position starts selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
