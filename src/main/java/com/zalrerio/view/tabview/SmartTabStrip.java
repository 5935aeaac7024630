/*
 * Draws an underline over its child tabs. SmartTabLayout passes in the pager position and scroll
 * offset; the strip stores them and redraws from them.
 */
package com.zalrerio.view.tabview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/** Row of tabs with a red underline that follows the pager's scroll position. */
public class SmartTabStrip extends LinearLayout {
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private int selectedPosition;
    private float selectionOffset;

    SmartTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw when it has no background, so without this the underline would
        // never draw.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.parseColor("#FA3246"));
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    /** color1 weighted by ratio plus color2 weighted by 1 - ratio, per channel. */
    public static int blendColors(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverse;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverse;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverse;
        // Alpha is dropped and the result is opaque. Red channels 255 and 0 at ratio 0.5 give 127,
        // since the cast truncates 127.5.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist, or when the stored position is past the last tab,
        // such as after a rebuild with fewer tabs.
        if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(selectedPosition);
        float left = tab.getLeft(), right = tab.getRight();
        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            View next = getChildAt(selectedPosition + 1);
            // Linear blend toward the next tab: tabs at 0–100 and 100–200 with offset 0.5 give
            // 50–150.
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        // A quarter of the width in from each side: 50–150 draws 75–125, half a tab wide, along
        // the bottom edge.
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - indicatorHeight, right - inset, getHeight(), indicatorPaint);
    }
}
