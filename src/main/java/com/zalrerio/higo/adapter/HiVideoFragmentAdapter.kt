/*
 * Supplies one VideoPlayFragment per video in the list. Each fragment is created with its video,
 * the next video's title when one exists, and its index as arguments. getItemPosition asks the
 * activity for the current id, so a data change can make the pager rebuild its pages, and saving
 * pager state is turned off.
 */
package com.zalrerio.higo.adapter

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.zalrerio.higo.VideoPlayFragment
import com.zalrerio.higo.VideoPlayListActivity
import com.zalrerio.higo.bean.HiVideoDetail
import java.util.ArrayList

class HiVideoFragmentAdapter(
        fm: FragmentManager,
        activity: VideoPlayListActivity) : FragmentStatePagerAdapter(fm) {

    private var list: ArrayList<HiVideoDetail>? = null
    private var mActivity: VideoPlayListActivity? = activity

    override fun getItem(position: Int): Fragment {
        val fragment = VideoPlayFragment()
        val bundle = Bundle()
        bundle.putSerializable("model", list?.get(position))

        // The last video gets no next_title argument.
        if(position + 1 < list!!.size){
            bundle.putString("next_title", list?.get(position+1)?.title)
        }
        bundle.putInt("index", position)
        fragment.arguments = bundle
        return fragment
    }

    fun setList(list: ArrayList<HiVideoDetail>?) {
        this.list = list
    }

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun getItemPosition(obj: Any): Int {
        val currentId = mActivity?.getCurrentId()
        // Only the first entry is compared with the current id
        for (i in list?.indices!!) {
            if (list?.get(i)?.id != currentId) {
                // POSITION_NONE makes ViewPager drop and recreate this fragment on
                // notifyDataSetChanged.
                return PagerAdapter.POSITION_NONE
            }
            return PagerAdapter.POSITION_UNCHANGED
        }
        return PagerAdapter.POSITION_UNCHANGED
    }

    /**
     * Returning null means the pager saves no fragment states, so restoreState has nothing to
     * restore.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
}
