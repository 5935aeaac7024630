package cn.zalrerio.ui.widget.banner.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BannerUtils {

    /**
     * The real index of a padded position (a copy of the last item is at 0, of the first at the
     * end): with 3 items, 0→2, 1→0, 3→2, 4→0.
     */
    public static int getRealPosition(int position, int realCount) {
        if (realCount <= 0) {
            return 0;
        }
        int real = (position - 1) % realCount;
        return real < 0 ? real + realCount : real;
    }

    /** Inflates a page; pages of a ViewPager2 must fill it. */
    public static View getView(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
