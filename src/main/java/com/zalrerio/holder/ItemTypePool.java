package com.zalrerio.holder;

import android.view.ViewGroup;

/**
 * Maps items to view types and view types to new holders for a OneAdapter.
 */
public interface ItemTypePool {

    <T> int getItemType(T item, int position);

    <T> BaseViewHolder<T> newInstance(ViewGroup parent, int viewType);

    void registerType(ItemType itemType);
}
