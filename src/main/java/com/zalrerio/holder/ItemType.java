/*
 * Immutable triple that OneAdapter's pools register: the data class, the holder class that shows
 * it, and the layout inflated for it. A layout of 0 makes OneAdapter.createHolder use a
 * view-binding constructor instead. Instances are built only through create.
 */
package com.zalrerio.holder;

/**
 * A data class shown by one holder class with one layout.
 */
public class ItemType {

    private final Class<?> dataClass;
    private final Class<? extends BaseViewHolder> holderClass;
    private final int layoutId;

    private ItemType(Class<?> dataClass, Class<? extends BaseViewHolder> holderClass, int layoutId) {
        this.dataClass = dataClass;
        this.holderClass = holderClass;
        this.layoutId = layoutId;
    }

    public static ItemType create(Class<?> dataClass, Class<? extends BaseViewHolder> holderClass, int layoutId) {
        return new ItemType(dataClass, holderClass, layoutId);
    }

    public Class<?> getDataClass() {
        return dataClass;
    }

    public Class<? extends BaseViewHolder> getHolderClass() {
        return holderClass;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
