/*
 * Draws the drawable through two matrices: base fits it into the view, zoom holds the user's
 * pinch, pan and double-tap changes, and their product is set as the image matrix. Each gesture
 * edits zoom and calls apply, which rebuilds that product and shifts zoom so the image stays
 * centred or edge to edge. A new drawable or view size recomputes base and drops the zoom.
 */
package com.pinchimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that fits the view and can be zoomed with two fingers (1x to 4x), moved while zoomed, and
 * toggled between fit and 2x with a double tap. A single tap is an ordinary click.
 */
public class PinchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix base = new Matrix();
    /**
     * Holds only uniform scales and translations, so its X scale is the zoom level over fit.
     */
    private final Matrix zoom = new Matrix();
    private final Matrix draw = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float next = currentScale() * factor;
                // Clamps the factor so the scale lands on the limit: at 3 a factor of 1.5 would
                // give 4.5, so it becomes 4/3; at 1.2 a factor of 0.5 becomes 1/1.2.
                if (next < 1f) factor = 1f / currentScale();
                if (next > MAX_SCALE) factor = MAX_SCALE / currentScale();
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the scroll distance, opposite to the finger's motion, hence the
                // negation; apply undoes any pan that opens a gap, so at fit the image stays put.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentScale() > 1f) {
                    zoom.reset();
                } else {
                    zoom.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    private float currentScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call this before the final fields are assigned, while
        // zoom is still null.
        if (zoom == null) {
            return;
        }
        zoom.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the image inside the view at its largest size that still fits. */
    private void fit() {
        Drawable d = getDrawable();
        // Nothing to fit before layout gives a size, or for a drawable with no intrinsic size.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Keeps a zoomed image covering the view: no gaps open up at its edges. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        draw.set(base);
        draw.postConcat(zoom);
        bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        draw.mapRect(bounds);
        float dx = 0, dy = 0;
        // Per axis, an image narrower than the view is centred: a view 1000 wide and an image 800
        // wide at left 50 give dx 50; a wider image with its left edge at 30 moves by -30.
        if (bounds.width() <= getWidth()) dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        else if (bounds.left > 0) dx = -bounds.left;
        else if (bounds.right < getWidth()) dx = getWidth() - bounds.right;
        if (bounds.height() <= getHeight()) dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        else if (bounds.top > 0) dy = -bounds.top;
        else if (bounds.bottom < getHeight()) dy = getHeight() - bounds.bottom;
        // The shift goes into zoom as well, so the next gesture starts from the corrected place.
        zoom.postTranslate(dx, dy);
        draw.postTranslate(dx, dy);
        setImageMatrix(draw);
    }

    /** While zoomed, horizontal drags move the image before a surrounding pager gets them. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (currentScale() <= 1f) return false;
        // Half a pixel of slack keeps rounding from reporting room to scroll at an edge.
        return direction < 0 ? bounds.left < -0.5f : bounds.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event lets the detectors see each gesture from down to up.
        return true;
    }
}
