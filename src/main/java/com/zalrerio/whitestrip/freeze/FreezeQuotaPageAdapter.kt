/*
 * Builds the freeze-quota tabs and gives each FreezeQuotaFragment its type from its tab position
 * when the pager asks for it.
 */
package com.zalrerio.whitestrip.freeze

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalrerio.view.pager.FragmentPagerItemAdapter
import com.zalrerio.view.pager.FragmentPagerItems

class FreezeQuotaPageAdapter(fm: FragmentManager, pages: FragmentPagerItems) : FragmentPagerItemAdapter(fm, pages) {

    override fun getItem(position: Int): Fragment {
        val fragment = super.getItem(position)
        if (fragment is FreezeQuotaFragment) {
            val frag = fragment as? FreezeQuotaFragment
            // Position 1 becomes TO_BE_AVAILABLE. Every other position becomes TO_BE_RECORD.
            frag?.type = if(position == 1) FreezeQuotaType.TO_BE_AVAILABLE else FreezeQuotaType.TO_BE_RECORD
        }
        return fragment
    }
}
