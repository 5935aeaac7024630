/*
 * Supplies a fixed two-page pager for one account: page 0 is a RecommendGoodsFragment, page 1 a
 * ContentFollowsFragment. Pages are titled 喜欢 and 关注. Each getItem call builds a new fragment.
 */
package cn.zalrerio.contents.followsandlikes.adapter

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import cn.zalrerio.contents.followsandlikes.ContentFollowsFragment

import com.yt.mall.recommend.goods.RecommendGoodsFragment

class FollowsAndLikesPagerAdapter(fm: FragmentManager, private var accountId: String?) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment =
        if (position == 0) RecommendGoodsFragment.newInstance(163, accountId) else ContentFollowsFragment.newInstance(accountId)

    override fun getPageTitle(position: Int) = if (position == 0) "喜欢" else "关注"

    /**
     * Any exception from restoring saved pager state is printed and dropped, so the pager carries
     * on instead of crashing.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getCount() = 2

}
