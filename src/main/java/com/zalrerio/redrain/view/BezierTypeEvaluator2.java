/*
 * Computes points on a quadratic Bézier curve for a PointF animator. It weights the start, the
 * fixed control point and the end by (1-t)², 2t(1-t) and t².
 */
package com.zalrerio.redrain.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierTypeEvaluator2 implements TypeEvaluator<PointF> {

    private PointF mControllPoint;

    public BezierTypeEvaluator2(PointF controllPoint) {
        mControllPoint = controllPoint;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        PointF outPoint = new PointF();
        // At fraction 0.5 the weights are 0.25, 0.5 and 0.25, so start x 0, control x 100 and end
        // x 0 give x 50.
        outPoint.x = (1 - fraction) * (1 - fraction) * startValue.x +
                2 * (fraction) * (1 - fraction) * mControllPoint.x +
                fraction * fraction * endValue.x;

        outPoint.y = (1 - fraction) * (1 - fraction) * startValue.y +
                2 * fraction * (1 - fraction) * mControllPoint.y +
                fraction * fraction * endValue.y;
        return outPoint;
    }
}
