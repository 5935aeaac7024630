/*
 * Hosts the withdraw settings fragment in a container layout and offers two ways to launch it.
 * onCreate sets the layout, builds the fragment, pairs a presenter with it and opens it in the
 * container.
 */
package com.yt.mall.shop.income.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.withdraw.presenter.WithdrawSettingPresenter;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(title = "提现设置页面", eventId = "6.2.8.0.0")
public class WithdrawSettingActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WithdrawSettingActivity.class));
    }

    /**
     * CLEAR_TOP with SINGLE_TOP finishes any activities above an existing instance and hands it
     * the intent instead of creating a new instance.
     */
    public static void startActivityNewIntent(Context context) {
        Intent intent = new Intent(context, WithdrawSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_page_container);
        initData();
    }

    private void initData() {
        WithdrawSettingFragment fragment = new WithdrawSettingFragment();
        // The presenter is not kept here. The fragment's onResume calls presenter.start(), so
        // setPresenter must have been called on the fragment by then.
        new WithdrawSettingPresenter(fragment);
        openFragment(fragment, R.id.container, WithdrawSettingFragment.class.getName());
    }
}
