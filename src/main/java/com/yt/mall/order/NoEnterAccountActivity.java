/*
 * Hosts the list of orders waiting to be entered into the account. A static launcher passes caller
 * data in the intent, and the toolbar shows a back icon and a title. initData binds a
 * ShopOrderPresenter to the fragment declared in the layout and requests the first page.
 */
package com.yt.mall.order;

import android.content.Context;
import android.content.Intent;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.statistics.annotation.AutoTracePage;

import java.util.HashMap;

@AutoTracePage(eventId = "6.2.10.0.0", title = "待入账订单")
public class NoEnterAccountActivity extends BaseToolBarActivity {
    public static void startActivity(Context context, HashMap<String, Object> extra) {
        Intent intent = new Intent(context, NoEnterAccountActivity.class);
        // The HashMap is passed as a Serializable extra under the key "url_handler_extra".
        intent.putExtra("url_handler_extra", extra);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.order_act_no_enter_account;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = CustomUiConfig.ICON_STYLE;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.order_account_wait_storage);
        return customUiConfig;
    }

    @Override
    public void initData() {
        // The fragment is looked up in the layout by R.id.fragment. If it is absent, no presenter
        // is created and nothing is loaded.
        NoEnterOrderFragment fragment = (NoEnterOrderFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment != null) {
            ShopOrderPresenter presenter = new ShopOrderPresenter(fragment);
            // Requests page 1 with the loading indicator shown.
            presenter.getNoEnterAccountList(true, 1);
        }
    }
}
