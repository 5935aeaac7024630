/*
 * Shows the bill history screen by inflating a container layout, pairing a new fragment with a
 * presenter and opening that fragment in the container.
 */
package com.yt.mall.my.hiperiod.bill;

import android.os.Bundle;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.my.R;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(eventId = "6.1.49.0.0", title = "Hi账期_历史账单页")
public class BillHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_page_container);

        BillHistoryFragment fragment = BillHistoryFragment.getInstance();
        // The presenter's constructor hands itself to the fragment through setPresenter, so no
        // reference needs to be kept here.
        new BillHistoryPresenter(fragment);
        openFragment(fragment, R.id.container, BillHistoryFragment.class.getName());
    }
}
