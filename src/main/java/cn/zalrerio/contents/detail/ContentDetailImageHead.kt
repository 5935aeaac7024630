/*
 * Pages through a post's pictures in a ViewPager with an inline adapter. show installs an adapter
 * that builds one ImageView page per picture URL through ImageFragment. Each ImageFragment loads
 * its picture and watches for double taps. The double-click listener is looked up at tap time, so
 * setDoubleClickListener works whether it is called before or after show.
 */
package cn.zalrerio.contents.detail

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.common.image.imageloader.ImageLoader

/**
 * 图文详情头图: pages through the post's pictures, one ImageFragment each; a double tap on a picture
 * goes to the double-click listener.
 */
class ContentDetailImageHead @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var mDoubleClickListener: ImageFragment.DoubleClickListener? = null
    private var mPictures: List<String>? = null

    fun setDoubleClickListener(listener: ImageFragment.DoubleClickListener?) {
        mDoubleClickListener = listener
    }

    fun show(pictures: List<String>?) {
        // A rebind with the same pictures keeps the current page.
        if (pictures == mPictures && adapter != null) return
        mPictures = pictures
        // A null list gives an empty pager instead of failing.
        val items = pictures ?: emptyList()
        adapter = object : PagerAdapter() {
            override fun getCount() = items.size

            // Each page is a plain view, so the view itself serves as the page key and is matched
            // by identity.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = ImageFragment(container.context, items[position]) { mDoubleClickListener }.view
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // A removed page is dropped completely; coming back to that position builds a new
                // ImageView and loads the picture again.
                container.removeView(obj as View)
            }
        }
    }

    /** One picture page. */
    class ImageFragment(context: Context, url: String, listener: () -> DoubleClickListener?) {

        interface DoubleClickListener {
            fun doubleClick()
        }

        val view = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.load(this, url)
        }

        init {
            val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                // onDown returns true so that the detector receives the rest of the gesture;
                // without it onDoubleTap would not fire.
                override fun onDown(e: MotionEvent) = true

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    listener()?.doubleClick()
                    return true
                }
            })
            // The listener returns the detector's result, and since onDown is always true, the
            // ImageView consumes the touches.
            view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        }
    }
}
