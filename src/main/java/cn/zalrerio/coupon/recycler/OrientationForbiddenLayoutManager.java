/*
 * Extends LinearLayoutManager with switches that make it report no scrolling along one axis. A
 * forbidden axis always answers false; any other axis defers to LinearLayoutManager, which decides
 * from its orientation.
 */
package cn.zalrerio.coupon.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class OrientationForbiddenLayoutManager extends LinearLayoutManager {

    /**
     * Once set, neither flag can be cleared, because the class has no method that resets it.
     */
    private boolean forbiddenHorizontal = false;
    private boolean forbiddenVertical = false;

    public OrientationForbiddenLayoutManager(Context context) {
        super(context);
    }

    public void forbiddenHorizontalScroll() {
        forbiddenHorizontal = true;
    }

    public void forbiddenVerticalScroll() {
        forbiddenVertical = true;
    }

    @Override
    public boolean canScrollHorizontally() {
        if (forbiddenHorizontal) return false;
        return super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        if (forbiddenVertical) return false;
        return super.canScrollVertically();
    }
}
