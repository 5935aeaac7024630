/*
 * Caches child views for reuse. offer adds the matching children of a ViewGroup, by class or
 * predicate, to an in-memory list. poll removes and returns the first cached view that matches.
 * offer does not detach the views from their parent.
 */
package cn.zalrerio.sku

import android.view.View
import android.view.ViewGroup
import java.util.LinkedList

/**
 * 缓存可复用的子View
 */
class ViewPool {

    private val cache: LinkedList<View> by lazy {
        LinkedList<View>()
    }

    fun offer(viewGroup: ViewGroup?, clazz: Class<out View>) {
        offer(viewGroup) {
            clazz.isInstance(it)
        }
    }

    fun offer(
        viewGroup: ViewGroup?,
        callback: (View) -> Boolean
    ) {
        if (viewGroup == null) {
            return
        }
        viewGroup.childCount.run {
            if (this <= 0) {
                return
            }
            // Children are added in index order. Offering the same group twice caches the same
            // views twice.
            for (i in (0 until this)) {
                viewGroup.getChildAt(i).run {
                    if (callback(this)) {
                        cache.add(this)
                    }
                }
            }
        }
    }

    /**
     * The result is cast to T after a class check, so a match is returned as T.
     */
    fun <T : View?> poll(clazz: Class<T>): T? {
        return poll {
            clazz.isInstance(it)
        } as? T
    }

    /**
     * Scans the cache from oldest to newest and removes only the first match. It returns null when
     * nothing matches.
     */
    fun poll(callback: (View) -> Boolean): View? {
        val iterator = cache.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            if (callback(view)) {
                iterator.remove()
                return view
            }
        }
        return null
    }

}
