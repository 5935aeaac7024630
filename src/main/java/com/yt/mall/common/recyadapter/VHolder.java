/*
 * Abstract RecyclerView holder; each subclass fills its item view from a RecyItem through
 * bindView.
 */
package com.yt.mall.common.recyadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VHolder extends RecyclerView.ViewHolder {

    public VHolder(View itemView) {
        super(itemView);
    }
    public abstract void bindView(RecyItem item);
}
