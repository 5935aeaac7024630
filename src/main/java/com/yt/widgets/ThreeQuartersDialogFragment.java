/*
 * Same truncated three-quarter display height, supplied to FixedHeightDialogFragment subclasses.
 */
package com.yt.widgets;

import com.yt.utils.DisplayUtil;

public abstract class ThreeQuartersDialogFragment extends FixedHeightDialogFragment {

    @Override
    protected int provideHeight() {
        return (int)(DisplayUtil.getDisplayHeight() *1.f * 3/4);
    }
}
