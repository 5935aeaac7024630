/*
 * Supplies one RecommendGoodsFragment page per category to a ViewPager, and gives every page the
 * same floor ids, filter ids and preview settings. FragmentStatePagerAdapter calls getItem to
 * build pages and getCount for the page total. It calls setPrimaryItem when a page becomes
 * current, and this adapter records that page in mCurrentFragment.
 */
package com.yt.mall.home.recommend

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.yt.mall.home.model.RecommendCategory
import com.yt.mall.recommend.goods.RecommendGoodsFragment

class RecommendPagerAdapter(fm: FragmentManager, private var categories: List<RecommendCategory>,
                            private var floorIds: String?,
                            private var filterIds: String?,
                            private var isPreview: Boolean = false,
                            private var previewTime: String? = null) : FragmentStatePagerAdapter(fm) {
    /**
     * Page last made primary; null until then, or if that page is not a RecommendGoodsFragment.
     */
    var mCurrentFragment: RecommendGoodsFragment? = null

    override fun getItem(position: Int): Fragment {
        if (position in categories.indices) {
            val category = categories[position]
            if (category.cateKey != null) {
                return RecommendGoodsFragment.newInstance(category.cateKey,
                        position, floorIds, isPreview, previewTime, true, true, filterIds)
            }
        }
        // Out-of-range positions and categories without a key still get a page, built with a null
        // key.
        return RecommendGoodsFragment.newInstance(null,
                position, floorIds, isPreview, previewTime, true, true, filterIds)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        mCurrentFragment = any as? RecommendGoodsFragment
        super.setPrimaryItem(container, position, any)
    }

    override fun getCount(): Int {
        return categories.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position in categories.indices) {
            categories[position].cateName
        } else {
            null
        }
    }
}
