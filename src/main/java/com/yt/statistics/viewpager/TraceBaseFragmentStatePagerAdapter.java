/*
 * A FragmentStatePagerAdapter base that tracks the fragment the ViewPager marks as primary. It
 * reports each change of primary position to one PrimaryListener. The cached fragment and last
 * position are exposed to callers.
 */
package com.yt.statistics.viewpager;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/***
 * TraceBaseFragmentStatePagerAdapter[Base FragmentStatePagerAdapter Pager Adapter]
 */

public abstract class TraceBaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private Fragment currentFragment;
    /**
     * -1 means no primary item yet, so the first call, at any position including 0, is treated as
     * new.
     */
    private int oldPosition = -1;
    private PrimaryListener primaryListener;

    public TraceBaseFragmentStatePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The same position arrives again on later passes. Only a different position refreshes
        // currentFragment and fires the listener, so each page change is reported once.
        if (this.oldPosition != position) {
            currentFragment = (Fragment) object;
            oldPosition = position;
            if (primaryListener != null) {
                primaryListener.setPrimaryItem((Fragment) object, position);
            }
            Log.e("ViewPagerWrapper", " setPrimaryItem() ,obj=" + object);
        }
        // Always delegated, so FragmentStatePagerAdapter still applies its own primary-fragment
        // menu and lifecycle handling.
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentDisplayFragment() {
        return currentFragment;
    }

    public int getOldPosition() {
        return oldPosition;
    }

    public void addPrimaryListener(PrimaryListener primaryListener) {
        // Replaces any listener set before; only the latest receives callbacks.
        this.primaryListener = primaryListener;
    }
}
