/*
 * Hosts the featured-activity list. It fills a page container layout and opens the list fragment
 * into it, then creates the presenter, whose constructor registers itself with that fragment
 * through setPresenter.
 */
package com.yt.mall.shop.operation;

import android.os.Bundle;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.shop.R;
import com.yt.statistics.annotation.AutoTracePage;

/**
 * 精选活动
 */
@AutoTracePage(eventId = "6.2.6.0.0", title = "活动分享页面")
public class OperationSelectionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_container);
        OperationSelectionFragment mFragment = new OperationSelectionFragment();
        openFragment(mFragment, R.id.container, OperationSelectionFragment.class.getName());
        new OperationSelectionPresenter(mFragment);
    }
}
