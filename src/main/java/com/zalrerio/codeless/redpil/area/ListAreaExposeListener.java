package com.zalrerio.codeless.redpil.area;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll positions of a list, for area exposure.
 */
public interface ListAreaExposeListener {
    void onViewScrolling(int firstVisBlockPosition, int lastVisBlockPosition, RecyclerView recyclerView);

    void onViewScrollEnd(int firstVisBlockPosition, int lastVisBlockPosition, RecyclerView recyclerView);
}
