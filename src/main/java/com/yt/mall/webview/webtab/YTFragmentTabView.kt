/*
 * Switches among fragments inside one FrameLayout by position, with no paging or scrolling. The
 * view keeps only the chosen position and hands the work to an adapter. The adapter's
 * instantiateItem runs a single transaction: it hides the previous fragment, then either shows the
 * fragment already tagged for that position or adds a new one from getItem. An adapter must be
 * assigned before setCurrentItem is called, because that method dereferences it without a null
 * check. Hidden-state changes of the parent are passed on to the adapter's current fragment.
 */
package com.yt.mall.webview.webtab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * 在同一容器中按位置切换 fragment:
 *          1、setCurrentItem 通过 adapter 对 fragment 进行 add、show 和 hide
 *          2、onParentHiddenChanged 把父级的隐藏状态传给当前 fragment
 */
class YTFragmentTabView : FrameLayout {
    var adapter: FragmentBaseTabViewAdapter? = null
        set(adapter) {
            // Assigning null is ignored, so the previous adapter and position stay in place.
            adapter ?: let { return }
            field = adapter
            // -1 matches no valid index, so the next setCurrentItem, even for position 0, passes
            // the equality check and builds a transaction for the new adapter.
            currentPosition = -1
        }
    /**
     * getCurrentItem reports 0 until an adapter is assigned; after that the setter has replaced it
     * with -1.
     */
    private var currentPosition = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * smoothScroll is ignored, so the switch behaves exactly like setCurrentItem(position).
     */
    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        setCurrentItem(position)
    }

    fun getCurrentItem(): Int {
        return currentPosition
    }

    fun setCurrentItem(position: Int) {
        // Out-of-range positions are dropped silently, and with a count of 0 every call returns
        // here.
        if (position < 0 || position >= adapter!!.getCount()) {
            return
        }
        // Selecting the position already shown builds no transaction.
        if (currentPosition == position) {
            return
        }

        // The position is recorded before the transaction, so getCurrentItem reports it even if
        // the adapter produces no fragment.
        currentPosition = position
        adapter!!.instantiateItem(this, position)
    }

    val currentFragment: Fragment?
        get() = adapter?.getCurrentFragment()

    fun onParentHiddenChanged(hidden: Boolean) {
        adapter?.onParentHiddenChanged(hidden)
    }

    /**
     * mFragmentManager may be null; the shown subclass then builds and commits no transaction.
     */
    abstract class FragmentBaseTabViewAdapter(protected val mFragmentManager: FragmentManager?) {
        /**
         * Animation resource ids, where 0 means unset.
         */
        protected var animationIn = 0
        protected var animationOut = 0
        abstract fun getCount(): Int
        abstract fun getItem(position: Int): Fragment?
        abstract fun onParentHiddenChanged(hidden: Boolean)
        abstract fun getCurrentFragment(): Fragment?
        abstract fun instantiateItem(container: View?, position: Int): Any?
        protected fun makeFragmentName(viewId: Int?, index: Int): String {
            // The tag is unique per container and position, so fragments can be found again later.
            // For example, container id 42 and index 3 give "android:switcher:42:3", and a null id
            // puts "null" in the tag.
            return "android:switcher:$viewId:$index"
        }

        fun setAnimation(animationIn: Int, animationOut: Int) {
            this.animationIn = animationIn
            this.animationOut = animationOut
        }
    }

    abstract class FragmentStateTabViewAdapter(fm: FragmentManager?) : FragmentBaseTabViewAdapter(fm) {
        /**
         * Holds the fragment last passed to setCurrentFragment, which is hidden at the start of
         * the next switch.
         */
        private var mCurrentFragment: Fragment? = null

        override fun getCurrentFragment(): Fragment? {
            return mCurrentFragment
        }

        open fun setCurrentFragment(currentFragment: Fragment?) {
            mCurrentFragment = currentFragment
        }

        override fun instantiateItem(container: View?, position: Int): Any? {
            var fragment: Fragment?
            val ft: FragmentTransaction? = mFragmentManager?.beginTransaction()
            //hide old current
            getCurrentFragment()?.let {
                ft?.hide(it)
            }

            //animate
            if (animationIn != 0 && animationOut != 0) {
                ft?.setCustomAnimations(animationIn, animationOut)
            }

            //newly or show
            val name = makeFragmentName(container?.id, position)
            // A fragment added earlier under this tag is reused: it is only shown again, not
            // recreated.
            fragment = mFragmentManager?.findFragmentByTag(name)
            if (fragment != null) {
                ft?.show(fragment)
            } else {
                fragment = getItem(position)
                // If getItem returns a fragment that is already added, or the container is null,
                // nothing is added, but the fragment still becomes current.
                if (fragment != null && !fragment.isAdded && (container != null)) {
                    ft?.add(container.id, fragment, name)
                }
            }
            // The current fragment is updated even when it is null or was not added, so the next
            // switch hides whatever is set here.
            setCurrentFragment(fragment)
            // Commits synchronously, so the fragment is attached when this returns; allowing state
            // loss lets the commit run after the state is saved.
            ft?.commitNowAllowingStateLoss()
            return fragment
        }

        override fun onParentHiddenChanged(hidden: Boolean) {
            // Calls onHiddenChanged directly instead of through a transaction, so the fragment's
            // isHidden flag is not changed.
            getCurrentFragment()?.onHiddenChanged(hidden)
        }
    }

}
