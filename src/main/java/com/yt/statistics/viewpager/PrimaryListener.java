package com.yt.statistics.viewpager;

import androidx.fragment.app.Fragment;

/**
 * Hears which fragment a pager adapter shows now.
 */
public interface PrimaryListener {
    void setPrimaryItem(Fragment fragment, int position);
}
