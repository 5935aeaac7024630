package com.jcodecraeer.xrecyclerview;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

/**
 * Hooks a failure listener onto a LottieAnimationView, so a composition that cannot load is
 * reported to the caller instead of crashing.
 */
final class LottieReflectUtils {

    private LottieReflectUtils() {
    }

    static void reflectFailureListener(LottieAnimationView view, LottieListener<Throwable> listener) {
        view.setFailureListener(listener);
    }
}
