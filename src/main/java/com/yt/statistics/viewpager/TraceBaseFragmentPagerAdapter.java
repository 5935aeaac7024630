/*
 * A FragmentPagerAdapter base that remembers which fragment the ViewPager made primary. It
 * notifies a single PrimaryListener whenever the primary position changes. Subclasses supply the
 * pages, and callers read the cached fragment and position back.
 */
package com.yt.statistics.viewpager;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/***
 * TraceBaseFragmentPagerAdapter[Base Fragment Pager Adapter]
 */

public abstract class TraceBaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment currentFragment;
    /**
     * Starts at -1 so the very first primary item, even at position 0, counts as a change.
     */
    private int oldPosition = -1;
    private PrimaryListener primaryListener;

    public TraceBaseFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager repeats this call with an unchanged position. The comparison keeps the cached
        // fragment and the listener from being updated again until the position really moves.
        if (this.oldPosition != position) {
            currentFragment = (Fragment) object;
            oldPosition = position;
            if (primaryListener != null) {
                primaryListener.setPrimaryItem((Fragment) object, position);
            }
            Log.e("ViewPagerWrapper", " setPrimaryItem() ,obj=" + object);
        }
        // The parent runs on every call so FragmentPagerAdapter keeps updating the primary
        // fragment's menu visibility and lifecycle.
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentDisplayFragment() {
        return currentFragment;
    }

    public int getOldPosition() {
        return oldPosition;
    }

    public void addPrimaryListener(PrimaryListener primaryListener) {
        // Holds one listener only; a second call replaces the first.
        this.primaryListener = primaryListener;
    }
}
