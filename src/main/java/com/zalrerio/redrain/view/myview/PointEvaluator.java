/*
 * Linearly interpolates between two points for a ValueAnimator.
 */
package com.zalrerio.redrain.view.myview;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointEvaluator implements TypeEvaluator<PointF> {
    private PointF mPoint;

    public PointEvaluator() {
    }

    public PointEvaluator(PointF point) {
        this.mPoint = point;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float x = startValue.x + (endValue.x - startValue.x) * fraction;
        float y = startValue.y + (endValue.y - startValue.y) * fraction;
        // With a shared point the same instance comes back each frame, so callers must copy it to
        // keep a value; (0,-239) to (600,2000) at 0.5 gives (300,880.5).
        if (mPoint != null) {
            mPoint.set(x, y);
            return mPoint;
        }
        return new PointF(x, y);
    }
}
