/*
 * Contract for a page indicator that builds itself in a container and tracks the selected page.
 */
package cn.zalrerio.detail.widget.banner;

import android.widget.FrameLayout;

public interface BannerIndicator {
    void setup(FrameLayout layout, int total);

    void setCurrentItem(int position);
}
