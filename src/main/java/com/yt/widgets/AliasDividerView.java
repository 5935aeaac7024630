/*
 * Draws a row or column of filled dots as a dotted divider, styled from XML attributes. The
 * constructor reads orientation, gravity, colour, dot radius and gap and builds the paint.
 * onMeasure derives count from the measured length. onDraw picks the edge line and hands off to
 * the horizontal or vertical loop, which steps dot centres along that line until they pass the far
 * end.
 */
package com.yt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.zalrerio.ui.R;

/**
 * 别名分隔条View
 * 描述：任意方向的点状分隔条
 */
public class AliasDividerView extends View {

    /** 水平方向，多个点水平排列 */
    private static final int HORIZONTAL = 0;

    /** 垂直方向，多个点垂直排列 */
    private static final int VERTICAL = 1;

    /** 重心对齐，左对齐 */
    private static final int LEFT = 1;

    /** 重心对齐，右对齐 */
    private static final int RIGHT = 2;

    /** 重心对齐，上对齐 */
    private static final int TOP = 3;

    /** 重心对齐，下对齐 */
    private static final int BOTTOM = 4;

    /** 方向，默认{@link #HORIZONTAL HORIZONTAL} */
    private int orientation;

    /** 重心，垂直方向默认{@link #LEFT LEFT}，否则默认{@link #TOP TOP} */
    private int gravity;

    /** 颜色，默认0 */
    private int color;

    /** 点半径，默认0 */
    private float radius;

    /** 点间距，默认0 */
    private float dividerPadding;

    private Paint paint;
    /**
     * Set in onMeasure to the number of item lengths that fit, plus one; the draw loops only test
     * that it is positive and stop through their own bound check.
     */
    private int count;

    public AliasDividerView(Context context) {
        this(context, null);
    }

    public AliasDividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliasDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AliasDividerView, defStyleAttr, 0);
        if (null != typedArray) {
            orientation = typedArray.getInt(R.styleable.AliasDividerView_alias_orientation, HORIZONTAL);
            // -1 marks an unset gravity, so the default can depend on orientation: LEFT for
            // vertical, TOP otherwise.
            gravity = typedArray.getInt(R.styleable.AliasDividerView_alias_gravity, -1);
            if (gravity == -1) {
                gravity = orientation == VERTICAL ? LEFT : TOP;
            }
            color = typedArray.getColor(R.styleable.AliasDividerView_alias_color, 0);
            radius = typedArray.getDimension(R.styleable.AliasDividerView_alias_radius, 0f);
            dividerPadding = typedArray.getDimension(R.styleable.AliasDividerView_alias_divider_padding, 0f);
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float itemLength = radius * 2 + dividerPadding;
        // Example: width 20, radius 2 and gap 4 give an item length of 8 and count (int)(20 / 8) +
        // 1 = 3.
        count = (int) ((orientation == VERTICAL ? height : width) / itemLength) + 1;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        // Only the paint changes here, so invalidate is needed for the next onDraw to use the new
        // colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Nothing is drawn before the view has a measured size.
        if (width == 0 || height == 0) {
            return;
        }

        if (orientation == VERTICAL) {
            int x = 0;
            // Dot centres lie on the edge line itself: x is 0 unless gravity is RIGHT, which puts
            // it at the full width, so each dot straddles that edge.
            if (gravity == RIGHT) {
                x = width;
            }
            drawVertical(canvas, x, 0, height);
        } else {
            int y = 0;
            if (gravity == BOTTOM) {
                y = height;
            }
            drawHorizontal(canvas, 0, y, width);
        }
    }

    // 起点x，平行y，水平宽度；圆心按整数像素推进
    private void drawHorizontal(Canvas canvas, int x, int y, int width) {
        float cx = x + radius;
        float padding = dividerPadding;
        while (count > 0) {
            // The centre is truncated to a whole pixel at every step. Example: radius 2, gap 4,
            // width 20: the first centre is (int)(2 + 4) = 6, then the step becomes 8, giving 14
            // and then 22, which fails 22 < 22, so two dots are drawn.
            cx = (int) (cx + padding);
            if (!(cx < width + radius)) {
                break;
            }
            canvas.drawCircle(cx, y, radius, paint);
            // After the first dot the step is a full diameter plus the gap, so dots are
            // dividerPadding apart edge to edge, and the first centre sits one gap past radius.
            padding = dividerPadding + 2 * radius;
        }
    }

    // 平行x，起点y，垂直高度；圆心按整数像素推进
    private void drawVertical(Canvas canvas, int x, int y, int height) {
        float cy = y + radius;
        float padding = dividerPadding;
        while (count > 0) {
            // Mirrors drawHorizontal along y, with the same truncation and steps, bounded by the
            // height plus one radius.
            cy = (int) (cy + padding);
            if (!(cy < height + radius)) {
                break;
            }
            canvas.drawCircle(x, cy, radius, paint);
            padding = dividerPadding + 2 * radius;
        }
    }

}
