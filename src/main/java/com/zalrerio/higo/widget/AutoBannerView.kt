/*
 * Banner that shows TopTheme items in a ViewPager with scaled neighbour pages and a row of dot
 * indicators. setData sets the adapter, starts at item count times 100, maps each selected page
 * back to a dot with modulo, and rebuilds one dot per item. Auto-play is an Rx interval that
 * advances one page on the main thread. It starts when the window becomes visible or a touch ends,
 * and it is disposed when the window is hidden or a touch begins.
 */
package com.zalrerio.higo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import cn.zalrerio.ui.widget.util.DensityUtil
import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.higo.R
import com.zalrerio.higo.adapter.BannerAdapter
import com.zalrerio.higo.bean.TopTheme
import com.zalrerio.ktx.toDp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AutoBannerView : LinearLayout {

    private lateinit var mContainer: LinearLayout
    private lateinit var mClParent: ConstraintLayout

    // 子视图
    private lateinit var viewPager: ViewPager

    // ViewPager适配器
    private lateinit var mAdapter: BannerAdapter

    /**
     * Holds the running auto-play subscription; it is null while stopped.
     */
    private var mDisposable: Disposable? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        initView()
    }

    fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.higo_header_theme_b, this, true)
        viewPager = view.findViewById(R.id.higo_vp_themeb)
        mContainer = view.findViewById(R.id.higo_ll_indicator_container)
        mClParent = view.findViewById(R.id.higo_cl_themeb)
        viewPager.setOffscreenPageLimit(2)
        viewPager.setPageTransformer(false, ScalePageTransformer())
        viewPager.setPageMargin(DensityUtil.dp2px(5F))
        val viewPagerParam = viewPager.layoutParams
        // Height is 4/5 of the screen width minus 125dp. For example, a 1080px screen at density 3
        // gives (1080 - 375) * 4 / 5 = 564px.
        viewPagerParam.height = (ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(125F)) * 4 / 5
        // Forwarding lets swipes anywhere in the parent drive the pager.
        mClParent.setOnTouchListener { v, event ->
            viewPager.dispatchTouchEvent(event)
        }
    }

    fun startAutoPlay() {
        // The first tick comes after five seconds and then every five seconds; errors are ignored.
        mDisposable = Observable.interval(5, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                        }, {
                }
                )

    }

    fun stopAutoPlay() {
        // Disposing and clearing the field means a later start creates a fresh subscription.
        mDisposable?.dispose()
        mDisposable = null
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            startAutoPlay()
        } else {
            stopAutoPlay()
        }
    }

    fun setData(list: List<TopTheme>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        mAdapter = BannerAdapter(context)
        mAdapter.setData(list)
        viewPager.adapter = mAdapter
        // Starting at list.size * 100 leaves pages to scroll backward. For example, 3 items give
        // page 300, which maps to dot 300 % 3 = 0.
        viewPager.currentItem = list.size * 100
        //mContainer中指示器个数和banner个数保持一致
        mContainer.removeAllViews()
        for (i in list.indices) {
            val view = ImageView(context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // add padding
            view.setPadding(2.toDp().toInt(), 0, 2.toDp().toInt(), 0)
            view.setImageResource(R.drawable.higo_shape_indicator_unselect)
            mContainer.addView(view)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                //更新指示器
                switchIndicator(position % list.size)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Invalidates the parent on each scroll step so that it redraws during the page
                // transform.
                mClParent.invalidate()
            }
        })
        //此处主动设置显示效果
        switchIndicator(0)

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            // Pausing on finger down and resuming on release or cancel keeps the timer from
            // advancing pages while the banner is held.
            MotionEvent.ACTION_DOWN -> stopAutoPlay()
            MotionEvent.ACTION_CANCEL -> startAutoPlay()
            MotionEvent.ACTION_UP -> startAutoPlay()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun switchIndicator(currentPosition: Int) {
        // Only the dot at currentPosition gets the selected shape; a position outside the range
        // leaves every dot unselected.
        val count = mContainer.childCount
        for (i in 0 until count) {
            (mContainer.getChildAt(i) as ImageView).setImageResource(if (i == currentPosition) R.drawable.higo_shape_indicator_select else R.drawable.higo_shape_indicator_unselect)
        }
    }
}
