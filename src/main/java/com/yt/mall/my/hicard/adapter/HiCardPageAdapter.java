/*
 * Wraps a fragment-pager adapter so that each MyHiCardFragment it hands out gets a trace page
 * label: position 0 gets the available-card label and position 1 the consumed-card label. Other
 * positions and other fragment classes are returned without a label being set.
 */
package com.yt.mall.my.hicard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalrerio.view.pager.FragmentPagerItemAdapter;
import com.zalrerio.view.pager.FragmentPagerItems;
import com.yt.mall.my.hicard.MyHiCardFragment;

public class HiCardPageAdapter extends FragmentPagerItemAdapter {
    public HiCardPageAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        if(fragment instanceof  MyHiCardFragment){
            MyHiCardFragment myHiCardFragment = (MyHiCardFragment) fragment;
            if (position == 0) {
                myHiCardFragment.setTracePageLabel("AvailableHiCardPage");
            } else if (position == 1) {
                myHiCardFragment.setTracePageLabel("ConsumedHiCardPage");
            }
        }
        return fragment;
    }
}
