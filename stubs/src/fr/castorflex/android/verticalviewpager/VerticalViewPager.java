// Stand-in for castorflex VerticalViewPager (the served 19.0.1 is built on android.support.v4, which the AndroidX code cannot use): an AndroidX ViewPager.
package fr.castorflex.android.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
