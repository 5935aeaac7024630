/*
 * A ViewPager subclass that only adds the two standard constructors, so all paging behaviour comes
 * from ViewPager.
 */
package com.zalrerio.view.imagepager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
