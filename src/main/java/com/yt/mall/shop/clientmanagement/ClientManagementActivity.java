/*
 * Hosts the client-management screen: it loads a container layout and opens a
 * ClientManagementFragment wired to a new ClientManagementPresenter.
 */
package com.yt.mall.shop.clientmanagement;

import android.os.Bundle;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.shop.R;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(eventId = "6.2.13.0.0", title = "客户管理页面")
public class ClientManagementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_container);
        ClientManagementFragment fragment = new ClientManagementFragment();
        // The presenter hands itself to the fragment through setPresenter, so the new object need
        // not be kept. This is done before the fragment opens, which initData relies on.
        new ClientManagementPresenter(fragment);
        openFragment(fragment, R.id.container, ClientManagementFragment.class.getName());
    }
}
