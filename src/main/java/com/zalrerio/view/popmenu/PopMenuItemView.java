/*
 * Builds a vertical stack: a horizontal row of title, count and tick, then a 1px divider. The
 * selected and showIcon flags feed refresh, which recolours the title and decides whether the tick
 * shows. Other setters act directly on their own child view. The tick can be moved to either end
 * of the row.
 */
package com.zalrerio.view.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a popup menu: the title, an optional count, a tick for the selected row (at the left
 * with position 0, else at the right) and a bottom divider. The selected row's text is red.
 */
public class PopMenuItemView extends LinearLayout {
    private final LinearLayout row;
    private final TextView content;
    private final TextView count;
    private final TextView tick;
    private final View divider;
    private boolean selected;
    private boolean showIcon;

    public PopMenuItemView(Context context) {
        this(context, null);
    }

    public PopMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp side padding and three quarters of that vertically; at density 2 that is 32px and
        // 24px.
        int pad = (int) (16 * density);
        row.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        content = new TextView(context);
        content.setTextSize(14);
        count = new TextView(context);
        count.setTextSize(12);
        count.setTextColor(Color.parseColor("#999999"));
        count.setVisibility(GONE);
        tick = new TextView(context);
        tick.setText("✓");
        tick.setTextColor(Color.parseColor("#FA3246"));
        tick.setVisibility(GONE);
        // Weight 1 lets the title fill the row, which pushes the count and tick to its right end.
        row.addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(count);
        row.addView(tick);
        addView(row);
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E8E8E8"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Applies the unselected colours before any setter runs.
        refresh();
    }

    public void setItemContentGravity(int gravity) {
        content.setGravity(gravity);
    }

    /** 0 puts the tick before the title; any other value after it. */
    public void setTickIconPosition(int position) {
        row.removeView(tick);
        // After removal the row has two children, so the end index puts the tick last.
        row.addView(tick, position == 0 ? 0 : row.getChildCount());
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public void isSelected(boolean selected) {
        this.selected = selected;
        refresh();
    }

    public void showSelectedIcon(boolean show) {
        showIcon = show;
        refresh();
    }

    public void showCount(boolean show) {
        count.setVisibility(show ? VISIBLE : GONE);
    }

    /** ellipsize caps the shown number at "99+". */
    public void setCount(int value, boolean ellipsize) {
        // For example, 150 gives "(99+)" with ellipsize and "(150)" without. The count stays
        // hidden until showCount(true).
        count.setText(ellipsize && value > 99 ? "(99+)" : "(" + value + ")");
    }

    private void refresh() {
        content.setTextColor(Color.parseColor(selected ? "#FA3246" : "#333333"));
        // The tick needs both flags; selected alone still turns the title red.
        tick.setVisibility(selected && showIcon ? VISIBLE : GONE);
    }
}
