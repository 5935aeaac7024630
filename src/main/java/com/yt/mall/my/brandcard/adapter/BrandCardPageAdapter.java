/*
 * Extends the pager item adapter so that fragments for the first two pages are tagged with a
 * tracking page label before they are returned. Position 0 and position 1 each get their own
 * label. Other positions, and fragments of any other type, are passed through unchanged.
 */
package com.yt.mall.my.brandcard.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalrerio.view.pager.FragmentPagerItemAdapter;
import com.zalrerio.view.pager.FragmentPagerItems;
import com.yt.mall.my.brandcard.MyBrandCardFragment;

public class BrandCardPageAdapter extends FragmentPagerItemAdapter {
    public BrandCardPageAdapter(@NonNull FragmentManager fm, @NonNull FragmentPagerItems pages) {
        super(fm, pages);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        // The instanceof check means a page built from a different fragment class is returned
        // without a label and without a cast failure.
        if (fragment instanceof MyBrandCardFragment) {
            MyBrandCardFragment myBrandCardFragment = (MyBrandCardFragment) fragment;
            if (position == 0) {
                myBrandCardFragment.setTracePageLabel("AvailableHiCardPage");
            } else if (position == 1) {
                myBrandCardFragment.setTracePageLabel("ConsumedHiCardPage");
            }
        }
        return fragment;
    }
}
