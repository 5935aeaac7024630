package cn.zalrerio.detail.util;

import com.google.android.material.tabs.TabLayout;

/** TabLayout helpers of the detail module. */
public class TabLayouts {

    /** A tab listener whose callbacks do nothing until overridden. */
    public static class SimpleTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}
