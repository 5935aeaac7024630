package com.yt.mall.common.recyadapter;

/**
 * A reusable item template that configures a RecyAdapter.Builder (layout, fields, holder).
 */
public interface LayoutRender {
    void layoutRender(RecyAdapter.Builder builder);
}
