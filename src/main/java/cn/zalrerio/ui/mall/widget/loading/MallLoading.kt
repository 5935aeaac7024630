/*
 * Supplies BaseLoading with its view: a 60dp Lottie animation, centered and looping forever. If
 * the animation fails to load, it falls back to an indeterminate ProgressBar.
 */
package cn.zalrerio.ui.mall.widget.loading

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import cn.zalrerio.ui.mall.R
import cn.zalrerio.ui.widget.loading.BaseLoading
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

open class MallLoading : BaseLoading() {

    override fun onCreateLoadingView(): View {
        val loadingView = LottieAnimationView(context).apply {
            // 60dp is converted to pixels and truncated, so a density of 2.75 gives 165px.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, context.resources.displayMetrics).toInt()
            val params = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER
            }
            layoutParams = params
            // On a load failure the animation is hidden. A ProgressBar with the same params is
            // added to `view` only when that is a ViewGroup. Otherwise nothing takes the
            // animation's place.
            setFailureListener {
                visibility = View.GONE
                val loadingBar = ProgressBar(context).apply {
                    indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.ytmall_loading)
                    layoutParams = params
                }
                (view as? ViewGroup)?.addView(loadingBar)
            }
            repeatCount = LottieDrawable.INFINITE
            setAnimation(LOADING_ASSET_NAME)
            playAnimation()
        }
        return loadingView
    }

    companion object {
        /**
         * The asset file name passed to setAnimation.
         */
        const val LOADING_ASSET_NAME = "ytmall_loading.json"
    }
}
