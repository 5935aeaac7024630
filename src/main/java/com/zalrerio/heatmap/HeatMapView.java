/*
 * Provides a translucent white FrameLayout overlay that places one label per target view, showing
 * that view's pv and uv counts. createHeatView only builds and positions a TextView over a target
 * view; the caller must pass it to addHeatView to show it. Added labels are tracked in a
 * SparseArray keyed by hashCode, so removeHeatView can drop them again.
 */
package com.zalrerio.heatmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class HeatMapView extends FrameLayout {

    private SparseArray<View> cachedHeatViews;
    private Context mContext;


    public HeatMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cachedHeatViews = new SparseArray<>();
        init(context);
    }

    public HeatMapView(Context context) {
        this(context, null);
    }

    public HeatMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context cxt) {
        this.mContext = cxt;
        this.setBackgroundColor(Color.parseColor("#80FFFFFF"));
    }

    public void addHeatView(View view) {
        // Views that already have a parent are skipped, because ViewGroup.addView throws
        // IllegalStateException for a view attached elsewhere.
        if (view == null || view.getParent() != null) {
            return;
        }
        addView(view);
        // Keyed by hashCode, so two views with equal hash codes share one slot and the later one
        // replaces the earlier in the map.
        cachedHeatViews.put(view.hashCode(), view);
    }

    public void removeHeatView(View view) {
        if (view == null) {
            return;
        }
        removeView(view);
        cachedHeatViews.remove(view.hashCode());
    }

    public TextView createHeatView(View view) {
        if (view == null) {
            return null;
        }
        Rect rect = new Rect();
        Point point = new Point();
        // The global visible rect gives the label's size, and the point gives its screen offset. A
        // view that is only partly visible gets a label covering just the visible part.
        view.getGlobalVisibleRect(rect, point);

        Rect rectangle = new Rect();
        view.getWindowVisibleDisplayFrame(rectangle);
        int[] location = new int[2];
        view.getLocationInWindow(location);

        TextView heatView = new TextView(mContext);
        heatView.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
        heatView.setTextColor(Color.WHITE);
        heatView.setGravity(Gravity.CENTER);
        // The label is 2 pixels smaller than the visible area in each direction; for example, a
        // 100x40 visible area gives a 98x38 label.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(rect.width() - 2, rect.height() - 2);
        heatView.setLayoutParams(params);
        heatView.setX(point.x);
        // Example: a global y of 300 with a visible frame top of 72 places the label at y 228
        // inside the overlay.
        heatView.setY(point.y - rectangle.top); // 状态栏之下的高度
        heatView.setClickable(false);
        return heatView;
    }

    public void updateHeatValue(TextView tv, HeatData data) {
        if (tv != null && data != null) {
            tv.setText("pv：" + data.pv + "\n" + "uv：" + data.uv);
        }
    }
}
