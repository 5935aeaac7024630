package com.zalrerio.holder;

/**
 * A holder class and the layout it inflates (0 for a holder built from a view binding).
 */
public class HolderInfo {

    private final Class<? extends BaseViewHolder> holderClass;
    private final int layoutId;

    private HolderInfo(Class<? extends BaseViewHolder> holderClass, int layoutId) {
        this.holderClass = holderClass;
        this.layoutId = layoutId;
    }

    public static HolderInfo info(Class<? extends BaseViewHolder> holderClass, int layoutId) {
        return new HolderInfo(holderClass, layoutId);
    }

    public Class<? extends BaseViewHolder> getHolderClass() {
        return holderClass;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
