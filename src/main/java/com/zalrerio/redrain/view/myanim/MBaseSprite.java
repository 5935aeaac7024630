/*
 * Base for sprites drawn onto a Canvas. It holds the drawing area's size, the bitmap to paint, a
 * shared Paint, and the isOver flag subclasses set when done. By default a sprite is not clickable
 * and its hit test misses.
 */
package com.zalrerio.redrain.view.myanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.yt.mall.AppCoreRuntime;

public abstract class MBaseSprite {
    /**
     * Width and height of the drawing area, in pixels, as given by the creator.
     */
    protected int pWidth;

    protected int pHeight;

    protected Bitmap srcBmp;

    protected int width;

    protected int height;

    protected Paint paint;

    /**
     * volatile, so a write on one thread is seen by readers on another.
     */
    public volatile boolean isOver = false;

    protected boolean clickable = false;

    public MBaseSprite(int pWidth, int pHeight) {
        this.pWidth = pWidth;
        this.pHeight = pHeight;
        paint = new Paint();
    }

    /**
     * Frees only srcBmp; a bitmap that is null or already recycled is skipped.
     */
    public void recycle() {
        recycleBmp(srcBmp);
    }

    protected void recycleBmp(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Converts dp to pixels with truncation; for example, 200dp at density 3.0 gives 600.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppCoreRuntime.context.getResources().getDisplayMetrics());
    }

    /**
     * Default hit test that misses every point; clickable sprites override it.
     */
    public boolean isContains(float x, float y) {

        return false;
    }

    public void click() {

    }

    public abstract void stop();
    public abstract void draw(Canvas canvas);
}
