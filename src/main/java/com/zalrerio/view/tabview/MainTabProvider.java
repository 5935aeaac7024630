/*
 * SmartTabLayout uses this provider by default. Each tab is a 15sp dark-grey TextView centred in
 * its slot, titled from the adapter's getPageTitle. The colour is fixed, so the selected flag the
 * layout sets leaves the look unchanged.
 */
package com.zalrerio.view.tabview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

/** Tabs as centred text showing the page title. */
public class MainTabProvider implements SmartTabLayout.TabProvider {

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        TextView tab = new TextView(container.getContext());
        tab.setText(adapter.getPageTitle(position));
        tab.setTextSize(15);
        tab.setTextColor(Color.parseColor("#333333"));
        tab.setGravity(Gravity.CENTER);
        return tab;
    }
}
