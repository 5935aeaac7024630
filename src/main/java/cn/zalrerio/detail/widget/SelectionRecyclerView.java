/*
 * A RecyclerView that adds smoothMoveToPosition, which places item n at a pixel offset from the
 * start edge when a LinearLayoutManager is attached.
 */
package cn.zalrerio.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自适应详情页tab定位的RecyclerView
 * 相比与父类，重点在于smoothMoveToPosition()方法
 */
public class SelectionRecyclerView extends RecyclerView {
    private float mMargin;

    private boolean mShouldScroll;
    private int mToPosition;

    public SelectionRecyclerView(Context context) {
        this(context, null);
    }

    public SelectionRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The offset is truncated to int; with any other layout manager, or none, nothing happens.
     */
    public void smoothMoveToPosition(int n, float offset) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(n, (int) offset);
        }
    }
}
