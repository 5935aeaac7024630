/*
 * Shares one stateless ease-out curve mapping t to (t-1)^5+1, so 0 gives 0, 1 gives 1 and 0.5
 * gives 0.96875.
 */
package cn.zalrerio.ui.widget.continuous.util;

import android.view.animation.Interpolator;

// Quintic ease-out interpolator
public class InterpolatorStaticHolder {
    public static final Interpolator QUNITIC_INTERPOLATOR=new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };
}
