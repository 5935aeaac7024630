/*
 * Base for sprites placed in a parent ViewGroup: it keeps the parent's size, a shared Random and
 * Paint, and orders sprites by priority so that a PriorityBlockingQueue hands out the lowest value
 * first.
 */
package com.zalrerio.redrain.view.myview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.Random;

public abstract class HBaseSprite implements Comparable<HBaseSprite> {
    protected Context mContext;
    protected ViewGroup parentView;

    protected int pWidth, pHeight;
    protected int width;
    protected int height;
    protected int priority;
    public boolean isOver = false;
    protected long time;

    protected Paint paint;
    protected Random random;
    protected Drawable srcDrawable;

    public HBaseSprite(Context c, ViewGroup viewGroup, int pW, int pH) {
        pWidth = pW;
        pHeight = pH;
        random = new Random();
        paint = new Paint();
        mContext = c;
        parentView = viewGroup;
    }

    @Override
    public int compareTo(HBaseSprite o) {
        // Negative when this sprite's priority is lower; equal priorities carry no order between
        // them in the queue.
        return (priority - o.priority);
    }

    public int dp2px(Context context, int dp) {
        // Truncates toward zero, so 87 dp at density 2.75 gives 239.25 and then 239 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    public abstract void drawView();

    public abstract void stop();
}
